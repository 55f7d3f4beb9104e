/*
 * Tests how LoadingActivity routes the first screen on startup. On a first start with the server
 * reachable, it saves the server's config, sets the chat client's app key and opens the guide;
 * leaving the guide leads to sign-in and clears the first-run flag. With the server down and no
 * stored config it goes to sign-in with an error toast and stores nothing. With a stored config
 * and a signed-in user it opens MainActivity even when the server is down or the network is gone.
 */
package com.tortalor.staff;

import com.tortalor.staff.activity.MainActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.raltedex.fwlibrary.utils.PreferenceUtils;
import com.raltedex.seallibrary.model.ConfigInfo;
import com.tortalor.staff.activity.GuideActivity;
import com.tortalor.staff.activity.LoadingActivity;
import com.tortalor.staff.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;

public class StartJobTest extends AppTestBase {

    @Test
    public void firstStartShowsGuideThenNextStartSignsIn() {
        // A value unique to this run shows that both the stored ConfigInfo and the RongIM app key
        // come from the server's answer.
        server.data().getAsJsonObject("config").addProperty("appkey", "key-of-this-run");
        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
        Intent guide = nextStarted(loading);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("key-of-this-run", PreferenceUtils.getObject(app(), ConfigInfo.class).appkey);
        assertEquals("key-of-this-run", RongIM.getInstance().getAppKey());

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        click(guideActivity, R.id.btn_enter);
        assertEquals(LoginActivity.class.getName(), nextStarted(guideActivity).getComponent().getClassName());
        // "fw_app_first" reads as true when unset, so false here means the guide cleared it.
        assertFalse(PreferenceUtils.getValue(app(), "fw_app_first", true));

        LoadingActivity again = Robolectric.setupActivity(LoadingActivity.class);
        // With the flag cleared and no user signed in, a second start skips the guide and goes
        // straight to sign-in.
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void unreachableServerWithoutStoredConfigGoesToSignIn() {
        // The server is stopped before launch, so the config request fails and no ConfigInfo must
        // be stored.
        server.stop();
        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted(loading).getComponent().getClassName());
        assertEquals(str(R.string.err_app_init), ShadowToast.getTextOfLatestToast());
        assertNull(PreferenceUtils.getObject(app(), ConfigInfo.class));
    }

    @Test
    public void storedConfigAndCachedUserOpenMainWhenServerIsDownOrOffline() {
        storeConfig();
        signIn();
        // The first-run flag is cleared so the guide does not take precedence over the main
        // screen.
        PreferenceUtils.setValue(app(), "fw_app_first", false);
        server.stop();
        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted(loading).getComponent().getClassName());

        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for offline; the app still opens MainActivity, but shows
        // the loading_err_net toast.
        shadowOf(network).setActiveNetworkInfo(null);
        LoadingActivity offline = Robolectric.setupActivity(LoadingActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted(offline).getComponent().getClassName());
        assertEquals(str(R.string.loading_err_net), ShadowToast.getTextOfLatestToast());
    }
}
