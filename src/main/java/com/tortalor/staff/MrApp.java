/*
 * Application subclass that keeps a static reference to itself and runs one-time setup in
 * onCreate: image loading, the API layer, file cache, push and statistics. IM setup is separate:
 * initIM does it only when stored config holds an app key, and a flag keeps it from running twice
 * once it has worked. The class also stores the main activity, and a missing main activity marks a
 * first run.
 */
package com.tortalor.staff;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.raltedex.fwidget.platform.FWStatConfig;
import com.raltedex.fwlibrary.utils.AppUtils;
import com.raltedex.fwlibrary.utils.FileCache;
import com.raltedex.fwlibrary.utils.LogUtils;
import com.raltedex.fwlibrary.utils.PreferenceUtils;
import com.raltedex.seallibrary.AppControl;
import com.raltedex.seallibrary.model.ConfigInfo;
import com.tortalor.staff.activity.MainActivity;
import com.tortalor.staff.utils.PushUtils;

import io.rong.imkit.RongIM;

/**
 * APP Application
 */
public class MrApp extends Application {

    protected static MrApp sMrApp;

    private MainActivity mMainActivity;
    /**
     * Becomes true only after RongIM.init has been called, so a call made before an app key is
     * stored can be repeated later.
     */
    private boolean mImInitOK = false;

    @Override
    public void onCreate() {
        super.onCreate();
        sMrApp = this;
        init();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        FileCache.clear(getApplicationContext());
    }

    /**
     * 初始化
     */
    private void init() {
        long time = System.currentTimeMillis();
        LogUtils.e("INIT", "start: " + System.currentTimeMillis() / 1000);

        // Fresco must be initialized before any SimpleDraweeView loads an image, so it comes
        // first.
        Fresco.initialize(getApplicationContext());

        AppControl.init(getApplicationContext());
        FileCache.init(getApplicationContext());
        PushUtils.init(getApplicationContext());
        FWStatConfig.setDebugMode(BuildConfig.DEBUG);
        FWStatConfig.setAppKey(getApplicationContext(), BuildConfig.STAT_KEY);
        FWStatConfig.setInstallChannel(getApplicationContext(), BuildConfig.APP_CHANNEL);
        FWStatConfig.setAutoExceptionCaught(true);


        // Logs elapsed time in whole seconds; integer division makes 850 ms show as 0.
        LogUtils.e("INIT", "end: " + (System.currentTimeMillis() - time) / 1000);
    }

    /**
     * 融云IM初始化
     */
    public void initIM() {
        if (!mImInitOK) {
            String processName = AppUtils.getCurProcessName(getApplicationContext());
            // Only the app's main process (named after the package) or the "io.rong.push" process
            // sets up IM; other processes skip it and leave the flag false.
            if (getApplicationInfo().packageName.equals(processName) || "io.rong.push".equals(processName)) {
                ConfigInfo info = PreferenceUtils.getObject(this, ConfigInfo.class);
                if (info != null && !TextUtils.isEmpty(info.appkey)) {
                    RongIM.init(getContext(), info.appkey);
                    mImInitOK = true;
                } else {
                    LogUtils.e("IMINIT", "appkey = NULL");
                }
            }
        }
    }

    public static Context getContext() {
        return sMrApp;
    }

    public static MrApp getApp() {
        return sMrApp;
    }

    public void setMainActivity(MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }

    public Activity getMainActivity() {
        return mMainActivity;
    }

    /**
     * True until setMainActivity stores a non-null activity; passing null makes it true again.
     */
    public boolean isFirstRun() {
        return mMainActivity == null;
    }
}
