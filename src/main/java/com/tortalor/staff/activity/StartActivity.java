/*
 * Launch screen that shows activity_start with no title bar, locked to portrait.
 */
package com.tortalor.staff.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.tortalor.staff.R;

/**
 * 启动页面
 */
public class StartActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

    }

    private void gotoLogin() {
    }

}
