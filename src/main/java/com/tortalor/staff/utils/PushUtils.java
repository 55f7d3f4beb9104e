/*
 * Starts the push SDK, with debug logging in debug builds, and links the device to the signed-in
 * user by using the user's targetId as the push alias.
 */
package com.tortalor.staff.utils;

import android.content.Context;

import com.raltedex.fwlibrary.utils.PreferenceUtils;
import com.raltedex.seallibrary.model.UserInfo;
import com.tortalor.staff.BuildConfig;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送
 */
public class PushUtils {

    public static void init(Context context) {
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        JPushInterface.init(context);
    }

    /**
     * 以登录用户的 IM id 为推送别名
     */
    public static void initAlias(Context context) {
        UserInfo userInfo = PreferenceUtils.getObject(context, UserInfo.class);
        // Without a cached user no alias is set, so initAlias is useful only after sign-in has
        // cached the user.
        if (userInfo != null) {
            JPushInterface.setAlias(context, userInfo.targetId);
        }
    }
}
