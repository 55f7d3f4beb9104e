/*
 * Splash screen that waits for two start-up tasks, loading a config from the server and connecting
 * the IM client, before opening the guide, main or login screen. Each task sets its own flag
 * (mInitOk, mImInitOK) and calls finishLoading, which navigates only once both are set, so the
 * tasks may finish in either order. The config result reaches the UI as message 0 on mHandler,
 * sent one second after success, failure or a missing network. A stored "fw_app_init" flag decides
 * whether start-up continues normally or shows an error and skips the IM wait.
 */
package com.tortalor.staff.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltedex.fwidget.view.ToastUtils;
import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.fwlibrary.utils.LogUtils;
import com.raltedex.fwlibrary.utils.NetworkUtils;
import com.raltedex.fwlibrary.utils.PreferenceUtils;
import com.raltedex.seallibrary.api.impl.AppActionImpl;
import com.raltedex.seallibrary.model.ConfigInfo;
import com.raltedex.seallibrary.model.UserInfo;
import com.tortalor.staff.MrApp;
import com.tortalor.staff.R;
import com.tortalor.staff.utils.O2OUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class LoadingActivity extends AppCompatActivity {

    private AppActionImpl mAppAction;

    private boolean mInitOk = false;
    private boolean mImInitOK = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The whole screen is one full-size image built in code rather than a layout.
        ImageView iv = new ImageView(this);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setBackgroundResource(R.drawable.bg_fullscreen);
        setContentView(iv);
        mAppAction = new AppActionImpl(this);
        // Start-up work begins one second after onCreate, on the main thread, so the splash image
        // shows at least that long.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // IM set-up runs before connectIM calls RongIM.connect.
                MrApp.getApp().initIM();
                loadConfig();
                connectIM();
            }
        }, 1000);
    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread even
     * when the message is sent from the worker thread in loadConfig.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops any still-queued message 0 so a duplicate cannot run the routing again.
            mHandler.removeMessages(0);
            // A false flag means no config has been stored. The user is warned but still sent on,
            // to Main if logged in, else Login, without waiting for the IM connection.
            if (!PreferenceUtils.getValue(LoadingActivity.this, "fw_app_init", false)) {
                ToastUtils.show(LoadingActivity.this, R.string.err_app_init);

                if (O2OUtils.isLogin(LoadingActivity.this)) {
                    startActivity(new Intent(LoadingActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(LoadingActivity.this, LoginActivity.class));
                }
                finish();
            } else {
                mInitOk = true;
                finishLoading();
            }
        }
    };

    private void loadConfig() {
        // Without a network no request is made; the handler then decides from whatever flag an
        // earlier run stored.
        if (!NetworkUtils.isNetworkAvaiable(this)) {
            mHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            mAppAction.init(new Callback<ConfigInfo>() {
                @Override
                public void onSuccess(final ConfigInfo data) {
                    // The preference writes run off the main thread; the delayed message brings
                    // control back to mHandler on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Null data leaves the stored flag untouched, so the outcome depends
                            // on earlier runs.
                            if (data != null) {
                                PreferenceUtils.setObject(LoadingActivity.this, data);
                                PreferenceUtils.setValue(LoadingActivity.this, "fw_app_init", true);
                            }
                            mHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                    }).start();
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }
            });
        }
    }

    /**
     * Whichever task finishes last triggers navigation. Example: if the IM callback comes first,
     * it sets mImInitOK and returns with no effect; the later handler message sets mInitOk and
     * navigates.
     */
    private void finishLoading() {
        if (mInitOk) {
            MrApp.getApp().initIM();
            if (mImInitOK) {
                // Defaults to true, so the guide shows unless false has been stored under that
                // key.
                if (PreferenceUtils.getValue(LoadingActivity.this, "fw_app_first", true)) {
                    startActivity(new Intent(LoadingActivity.this, GuideActivity.class));
                    finish();
                } else {
                    if (O2OUtils.isLogin(this)) {
                        startActivity(new Intent(LoadingActivity.this, MainActivity.class));
                    } else {
                        startActivity(new Intent(LoadingActivity.this, LoginActivity.class));
                    }
                    finish();
                }
            }
        }
    }

    /**
     * Every branch sets mImInitOK and calls finishLoading, so no IM outcome, failure included,
     * holds up start-up.
     */
    protected void connectIM() {
        if (!NetworkUtils.isNetworkAvaiable(this)) {
            ToastUtils.show(getApplicationContext(), R.string.loading_err_net);
            mImInitOK = true;
            finishLoading();
        } else if (!O2OUtils.isLogin(getApplicationContext())) {
            mImInitOK = true;
            finishLoading();
        } else {
            // Reads the UserInfo cached at login and passes its apitoken as the IM token.
            UserInfo userInfo = PreferenceUtils.getObject(this, UserInfo.class);
            RongIM.connect(userInfo.apitoken, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    LogUtils.e("RIM", "——onTokenIncorrect—-");
                    // A rejected token clears cached user data before start-up continues.
                    O2OUtils.clearUserData(getApplicationContext());
                    mImInitOK = true;
                    finishLoading();
                }

                @Override
                public void onSuccess(String s) {
                    LogUtils.e("RIM", "——onSuccess—-" + s);
                    mImInitOK = true;
                    finishLoading();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtils.e("RIM", "——onError—-" + errorCode);
                    O2OUtils.clearUserData(getApplicationContext());
                    mImInitOK = true;
                    finishLoading();
                }
            });
        }
    }

}
