/*
 * Thin wrappers over the RongIM singleton: one sets the signed-in user's IM id, name and avatar,
 * and the other opens a one-to-one chat with a target id and title.
 */
package com.tortalor.staff.im;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * IM：当前用户与单聊
 */
public class ImHelper {

    public static void currentUser(String targetId, String name, String avatar) {
        // An empty or null avatar becomes a null Uri instead of an empty string being parsed.
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(targetId, name,
                TextUtils.isEmpty(avatar) ? null : Uri.parse(avatar)));
    }

    public static void startChat(Context context, String targetId, String name, String avatar) {
        RongIM.getInstance().startPrivateChat(context, targetId, name);
    }
}
