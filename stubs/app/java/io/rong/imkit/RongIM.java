/*
 * Plain stand-in for the IM service's kit (io.rong), which is not rebuilt here: init keeps the
 * appkey, connect answers from the token it gets (none: token incorrect; before init: error), and a
 * private chat is opened as a "rong://<package>/conversation/private" view intent.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static RongIM sInstance;
    private final String mAppKey;
    private UserInfo mCurrentUserInfo;

    private RongIM(String appKey) {
        mAppKey = appKey;
    }

    public static void init(Context context, String appKey) {
        sInstance = new RongIM(appKey);
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (sInstance == null) {
            callback.onError(RongIMClient.ErrorCode.NOT_INIT);
        } else if (TextUtils.isEmpty(token)) {
            callback.onTokenIncorrect();
        } else {
            callback.onSuccess(token);
        }
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        mCurrentUserInfo = userInfo;
    }

    public UserInfo getCurrentUserInfo() {
        return mCurrentUserInfo;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName() + "/conversation/private").buildUpon()
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
