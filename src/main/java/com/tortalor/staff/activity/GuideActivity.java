/*
 * First-run guide screen. Its one button clears the first-run preference, then opens the main
 * screen if the user is logged in and the login screen otherwise.
 */
package com.tortalor.staff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.raltedex.fwlibrary.utils.PreferenceUtils;
import com.tortalor.staff.R;
import com.tortalor.staff.utils.O2OUtils;

/**
 * 首次运行的引导页；离开后不再显示
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the button path writes this flag; leaving with the back key does not.
                PreferenceUtils.setValue(GuideActivity.this, "fw_app_first", false);
                startActivity(new Intent(GuideActivity.this,
                        O2OUtils.isLogin(GuideActivity.this) ? MainActivity.class : LoginActivity.class));
                // Finishing removes the guide from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        });
    }
}
