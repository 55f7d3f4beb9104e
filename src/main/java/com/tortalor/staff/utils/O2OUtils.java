/*
 * Keeps the signed-in UserInfo in preferences: a stored object means signed in, and a refresh
 * keeps the old token when the new data has none. The sign-out path clears that object and then
 * opens LoginActivity in a fresh task. It also hands a point to an installed map app as a geo URI.
 */
package com.tortalor.staff.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.raltedex.fwlibrary.utils.LogUtils;
import com.raltedex.fwlibrary.utils.PreferenceUtils;
import com.raltedex.seallibrary.model.PointInfo;
import com.raltedex.seallibrary.model.UserInfo;
import com.tortalor.staff.activity.LoginActivity;

/**
 * 登录用户缓存与系统地图
 */
public class O2OUtils {

    public static boolean isLogin(Context context) {
        return PreferenceUtils.getObject(context, UserInfo.class) != null;
    }

    public static void cacheUserData(Context context, UserInfo userInfo) {
        PreferenceUtils.setObject(context, userInfo);
    }

    /**
     * 资料更新后刷新缓存，服务端未返回的令牌沿用原值
     */
    public static void reflashUserData(Context context, UserInfo userInfo) {
        UserInfo old = PreferenceUtils.getObject(context, UserInfo.class);
        // Only a null apitoken is replaced by the cached one; any non-null value, even an empty
        // one, overwrites it. When nothing is cached yet, the null is kept.
        if (old != null && userInfo.apitoken == null) {
            userInfo.apitoken = old.apitoken;
        }
        cacheUserData(context, userInfo);
    }

    public static void clearUserData(Context context) {
        PreferenceUtils.removeObject(context, UserInfo.class);
    }

    /**
     * 清除用户并以新任务回到登录页
     */
    public static void reidrectLogin(Context context) {
        clearUserData(context);
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so pressing back
        // cannot return to signed-in screens. NEW_TASK also lets a context that is not an activity
        // start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 用系统地图打开地址（geo:x,y?q=地址）
     */
    public static void openSysMap(Context context, PointInfo point) {
        // Latitude comes first in a geo URI, so y goes before x: a point with x 121.5 and y 31.2
        // gives geo:31.2,121.5?q= followed by the encoded address.
        Uri uri = Uri.parse("geo:" + point.getY() + "," + point.getX() + "?q=" + Uri.encode(point.getAddress()));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // When no map app exists, the exception is logged and nothing else happens.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("MAP", "no map app: " + e.getMessage());
        }
    }
}
