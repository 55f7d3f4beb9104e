package com.tortalor.staff;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.fwlibrary.utils.PreferenceUtils;
import com.raltedex.seallibrary.api.impl.AppActionImpl;
import com.raltedex.seallibrary.api.impl.LoginActionImpl;
import com.raltedex.seallibrary.model.ConfigInfo;
import com.raltedex.seallibrary.model.UserInfo;
import com.tortalor.staff.utils.O2OUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * Starts the replacement server for each test and points the app's Api at it; helpers to wait for
 * the app's worker threads and main looper, and to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String MOBILE = "15100000000";

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0);
        System.setProperty("api.baseUrl", server.url());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Robolectric keeps static fields between tests: drop the buses and singletons of this one.
        reset(de.greenrobot.event.EventBus.class, "defaultInstance");
        reset(io.rong.imkit.RongIM.class, "sInstance");
        reset(com.raltedex.fwidget.view.JHDialog.class, "sDialog");
    }

    private static void reset(Class<?> clazz, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        boolean done = false;
        for (int i = 0; i < 500 && !(done = condition.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done);
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String str(int resId) {
        return app().getString(resId);
    }

    /** The activity's next started intent, waiting for it. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Signs in as the seeded staff member through LoginActionImpl and caches the user, as LoginActivity does. */
    protected static UserInfo signIn() {
        UserInfo user = (UserInfo) login("123456");
        O2OUtils.cacheUserData(app(), user);
        return user;
    }

    /** A password sign-in of the seeded staff member: the UserInfo, or the server's message. */
    protected static Object login(String password) {
        Object[] out = new Object[1];
        new LoginActionImpl(app()).login(MOBILE, password, "", new Callback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                out[0] = data;
            }

            @Override
            public void onFailure(int errorCode, String message) {
                out[0] = message;
            }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /** Loads and stores the server's config, as LoadingActivity does. */
    protected static ConfigInfo storeConfig() {
        ConfigInfo[] out = new ConfigInfo[1];
        new AppActionImpl(app()).init(new Callback<ConfigInfo>() {
            @Override
            public void onSuccess(ConfigInfo data) {
                out[0] = data;
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        });
        waitFor(() -> out[0] != null);
        PreferenceUtils.setObject(app(), out[0]);
        PreferenceUtils.setValue(app(), "fw_app_init", true);
        return out[0];
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
