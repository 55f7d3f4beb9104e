/*
 * Displays system messages in a web page and exposes a JavaScript object named stub to that page.
 * When the page calls stub.callmsgnative with an order id, the fragment opens that order's detail
 * screen.
 */
package com.tortalor.staff.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tortalor.staff.activity.OrderDetailActivity;

public class SysMessageFragment extends WebViewFragment {

    private JsToJava mJsToJava;

    public static SysMessageFragment newInstance(String strUrl)
    {
        SysMessageFragment fragment = new SysMessageFragment();
        // An empty URL leaves the fragment without arguments instead of storing an empty url
        // entry.
        if (!TextUtils.isEmpty(strUrl)) {
            Bundle args = new Bundle();
            args.putString("url", strUrl);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected void initJsCallback() {
        super.initJsCallback();

        mJsToJava = new JsToJava();
        mWebView.addJavascriptInterface(mJsToJava, "stub");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTag("F系统消息");
    }

    /**
     * Ids of zero or below are ignored. Any exception while starting OrderDetailActivity is
     * printed and not thrown.
     */
    protected void openOrderDetail(int orderId)
    {
        if (orderId > 0)
        {
            try
            {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("order_sn", orderId);
                startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private class JsToJava
    {
        public JsToJava()
        {
        }

        @JavascriptInterface
        public void callmsgnative(int orderId)
        {
            openOrderDetail(orderId);
        }
    }
}
