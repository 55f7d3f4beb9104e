/*
 * Stand-in for the maker's widget library (com.raltedex.fwidget), which can't be had: an AppCompatActivity
 * whose setContentView puts the layout under a Toolbar (the support action bar), calls
 * onCreateCustomToolBar and gives mViewFinder over the content.
 */
package com.raltedex.fwidget.base;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.raltedex.fwidget.view.ToastUtils;

public abstract class BaseActivity extends AppCompatActivity {

    protected ViewFinder mViewFinder;
    protected String mPageTag;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        TypedValue primary = new TypedValue();
        getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, primary, true);
        toolbar.setBackgroundColor(primary.data);
        root.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(android.support.v7.appcompat.R.dimen.abc_action_bar_default_height_material));
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        setSupportActionBar(toolbar);
        mViewFinder = new ViewFinder(root);
        onCreateCustomToolBar(toolbar);
    }

    public void onCreateCustomToolBar(Toolbar toolbar) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setPageTag(String pageTag) {
        mPageTag = pageTag;
    }

    public Activity getActivity() {
        return this;
    }

    public void showToast(String message) {
        ToastUtils.show(this, message);
    }
}
