/*
 * Hosts a web page in a fragment inside fl_container, under a toolbar with a back icon. onCreate
 * sets the layout and an optional title from the title extra, then calls initView, which
 * subclasses override to pick another fragment or URL. The back key and toolbar home both step
 * back in the page history before closing the screen. The fragment reports page titles through
 * onLoadFinish.
 */
package com.tortalor.staff.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.tortalor.staff.R;
import com.tortalor.staff.fragment.WebViewFragment;

/**
 * 网页
 */
public class WebViewActivity extends SimpleToolBarActivity implements WebViewFragment.OnWebLoadInteraction {

    /**
     * Assigned in initView and read by goBack, so every initView override must set it.
     */
    protected WebViewFragment mWebViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String title = getIntent().getStringExtra("title");
        if (title != null && !title.isEmpty()) {
            setTitle(title);
        }
        // Runs after the title extra is applied, so a title set in initView wins.
        initView();
    }

    protected void initView() {
        String url = getIntent().getStringExtra("url");
        mWebViewFragment = WebViewFragment.newInstance(url);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_container, mWebViewFragment);
        // Commits even if the state was already saved, so no exception is thrown at that point.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Every back key press is consumed here, whether it steps back in the page or finishes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if (item.getItemId() == android.R.id.home) {
            goBack();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Steps back in the fragment's web history while there is one, otherwise closes the screen; it
     * always reports the event handled.
     */
    protected boolean goBack() {
        if (mWebViewFragment.isCanGoBack()) {
            mWebViewFragment.goBack();
        } else {
            finish();
        }
        return true;
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onLoadFinish(String title) {
        // An empty page title keeps the current toolbar title.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }
}
