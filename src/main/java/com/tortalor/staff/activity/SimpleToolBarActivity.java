/*
 * Base screen whose toolbar keeps the setup from BaseActivity and then shows the bt_back icon as
 * its navigation button.
 */
package com.tortalor.staff.activity;

import android.support.v7.widget.Toolbar;

import com.raltedex.fwidget.base.BaseActivity;
import com.tortalor.staff.R;

/**
 * 带返回按钮工具栏的界面
 */
public abstract class SimpleToolBarActivity extends BaseActivity {


    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.bt_back);
    }


}
