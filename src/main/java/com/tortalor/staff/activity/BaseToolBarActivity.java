/*
 * Base activity that inflates a custom layout into the toolbar, with a left icon, a title and
 * right text. Clicks on the two ends go to overridable hooks: by default the left one finishes the
 * activity and the right one does nothing. It also owns a loading dialog made on first use and
 * dismisses the shared JHDialog on destroy.
 */
package com.tortalor.staff.activity;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltedex.fwidget.base.BaseActivity;
import com.raltedex.fwidget.view.JHDialog;
import com.tortalor.staff.R;
import com.tortalor.staff.widget.LoadDialog;

public abstract class BaseToolBarActivity extends BaseActivity implements View.OnClickListener {
    protected ImageView mIvLeft;
    protected TextView mTvTitle;
    protected LoadDialog mLoadDialog;
    protected TextView mTvRight;

    @Override
    public void onClick(View v) {
        // Subclasses that override onClick call super first so these two toolbar ids keep working,
        // then handle their own ids.
        switch (v.getId()) {
            case R.id.iv_tool_bar_left:
                onClickIvLeft();
                break;
            case R.id.tv_toolbar_right:
                onClickIvRight();
                break;
        }
    }

    protected void onClickIvLeft() {
        finish();
    }

    protected void onClickIvRight() {
    }

    protected void loadingDialogShow(@StringRes int resValue) {
        loadingDialogShow(getString(resValue));
    }

    public void loadingDialogShow(String title) {
        // Created on first use and reused for later calls.
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(this);
        }
        mLoadDialog.show(title);
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void loadingDialogDismiss() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }




    /**
     * mTvTitle is assigned in onCreateCustomToolBar, so a title can be set only after the toolbar
     * has been built.
     */
    @Override
    public void setTitle(@NonNull CharSequence title) {
        mTvTitle.setText(title);

    }

    @Override
    public void setTitle(@StringRes int titleId) {
        mTvTitle.setText(titleId);
    }

    @Override
    protected void onDestroy() {
        JHDialog.dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        //隐藏系统的navigation按钮
        toolbar.setNavigationIcon(null);

        // Passing the toolbar as parent attaches the layout to it, and the child views are then
        // found through the returned root.
        View rootView = getLayoutInflater().inflate(R.layout.layout_toolbar_rich, toolbar);
        mIvLeft = (ImageView) rootView.findViewById(R.id.iv_tool_bar_left);

        mTvTitle = (TextView) rootView.findViewById(R.id.tv_toolbar_title);
        mTvRight = (TextView) rootView.findViewById(R.id.tv_toolbar_right);
        mTvRight.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
    }
}
