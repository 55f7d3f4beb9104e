/*
 * Hosts a WebView with JavaScript turned on and opens the URL stored under "url" in the fragment's
 * arguments once the views are built. loadUrl sends a URL straight to the WebView when it exists;
 * before that it rewrites the argument so that initView opens it instead. isCanGoBack and goBack
 * give the host access to the page history.
 */
package com.tortalor.staff.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltedex.fwidget.base.BaseFragment;
import com.tortalor.staff.R;

/**
 * 网页，加载参数中的 url；页面加载完成后把标题交给实现 OnWebLoadInteraction 的界面
 */
public class WebViewFragment extends BaseFragment {

    public interface OnWebLoadInteraction {
        void onLoadFinish(String title);
    }

    protected WebView mWebView;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void initView() {
        mWebView = mViewFinder.find(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is reported only when the host activity implements the interface;
                // other hosts get no callback.
                if (getActivity() instanceof OnWebLoadInteraction) {
                    ((OnWebLoadInteraction) getActivity()).onLoadFinish(view.getTitle());
                }
            }
        });
        // Runs before the first loadUrl so that any bridge objects a subclass adds are in place
        // when the page's scripts run.
        initJsCallback();
        // Missing arguments or an empty URL leave the view blank.
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 子类在此为页面脚本添加桥接对象
     */
    protected void initJsCallback() {
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        } else if (getArguments() != null) {
            getArguments().putString("url", url);
        }
    }

    public boolean isCanGoBack() {
        // Returns false before initView, when no WebView exists yet.
        return mWebView != null && mWebView.canGoBack();
    }

    public void goBack() {
        // There is no null check here, so call this only after isCanGoBack has returned true.
        mWebView.goBack();
    }
}
