/*
 * Robolectric tests of the screens built on a WebView. They cover the generic web page activity
 * (its title and back-key handling through history), the system-message page and its JavaScript
 * bridge to order detail, the report tab's month URL, and the disclaimer link on the sign-in
 * screen. Every check goes through the shadow WebView's last loaded URL, history or registered
 * interfaces, because no page is really rendered.
 */
package com.tortalor.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.raltedex.seallibrary.comm.URLConstans;
import com.raltedex.seallibrary.model.ConfigInfo;
import com.tortalor.staff.activity.LoginActivity;
import com.tortalor.staff.activity.MainActivity;
import com.tortalor.staff.activity.OrderDetailActivity;
import com.tortalor.staff.activity.SysMessageActivity;
import com.tortalor.staff.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.Calendar;

public class WebPagesJobTest extends AppTestBase {

    /**
     * Expects the activity to contain a WebView with id web_view; without one the cast or the
     * shadow lookup fails.
     */
    private static ShadowWebView web(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    @Test
    public void webViewTitleAndBackThroughHistory() {
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("url", "https://staff.salon.example/a")
                .putExtra("title", "等级说明");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Until a page reports its own title, the "title" extra is shown as the action bar title.
        assertEquals("等级说明", activity.getSupportActionBar().getTitle());
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("https://staff.salon.example/a", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).pushEntryToHistory("https://staff.salon.example/a");
        // History entries and page-load callbacks are pushed by hand, because the shadow WebView
        // loads nothing itself.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl("https://staff.salon.example/b");
        shadowOf(webView).pushEntryToHistory("https://staff.salon.example/b");
        waitFor(() -> !"等级说明".equals(activity.getSupportActionBar().getTitle()));
        // After the callback the action bar takes the WebView's own title instead of the extra.
        assertEquals(webView.getTitle(), activity.getSupportActionBar().getTitle());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // While there is history, the first back press goes back in the WebView and leaves the
        // activity open.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second back press is expected to finish the activity instead of going back again.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void systemMessagesOpenOrderDetail() throws Exception {
        SysMessageActivity activity = Robolectric.setupActivity(SysMessageActivity.class);
        ShadowWebView web = web(activity);
        assertEquals(URLConstans.SYS_MESSAGE, web.getLastLoadedUrl());
        // The bridge is registered under the name "stub", and its method is looked up by
        // reflection with an int parameter; setAccessible allows the call even if the bridge class
        // is not public.
        Object bridge = web.getJavascriptInterface("stub");
        java.lang.reflect.Method callmsgnative = bridge.getClass().getMethod("callmsgnative", int.class);
        callmsgnative.setAccessible(true);
        callmsgnative.invoke(bridge, 0);
        // An order number of 0 starts nothing, while 7 opens OrderDetailActivity with order_sn 7.
        assertNull(shadowOf(activity).getNextStartedActivity());
        callmsgnative.invoke(bridge, 7);
        Intent detail = nextStarted(activity);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, detail.getIntExtra("order_sn", 0));
    }

    @Test
    public void reportTabLoadsThisMonth() {
        signIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.tab_statement);
        // Calendar.MONTH counts from 0, so the 1 added gives the month number used in the URL
        // (March gives 3).
        assertEquals(URLConstans.REPORT_URL + (Calendar.getInstance().get(Calendar.MONTH) + 1), web(main).getLastLoadedUrl());
    }

    @Test
    public void disclaimerOpensConfiguredPage() {
        // `storeConfig()` returns the config it stored, and its disclaimerUrl is what the link
        // must pass on as "url".
        ConfigInfo config = storeConfig();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.tv_Disclaimer);
        Intent intent = nextStarted(login);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(config.disclaimerUrl, intent.getStringExtra("url"));
        assertEquals(str(R.string.disclaimer_2), intent.getStringExtra("title"));
    }
}
