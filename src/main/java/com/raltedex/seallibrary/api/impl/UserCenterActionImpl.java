/*
 * Wraps the personal-center calls: status, profile update, and listing, adding and deleting
 * photos. Each call sends its arguments as request parameters and parses the typed response.
 */
package com.raltedex.seallibrary.api.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.seallibrary.model.Photo;
import com.raltedex.seallibrary.model.UserInfo;
import com.raltedex.seallibrary.model.UserStatus;

import java.util.List;

/**
 * 个人中心：状态、资料与照片
 */
public class UserCenterActionImpl extends BaseActionImpl {

    public UserCenterActionImpl(Context context) {
    }

    public void userStatus(Callback<UserStatus> callback) {
        post("user.status", UserStatus.class, callback);
    }

    public void updateUserInfo(String name, String avatar, Callback<UserInfo> callback) {
        post("user.update", UserInfo.class, callback, "name", name, "avatar", avatar);
    }

    public void photoList(Callback<List<Photo>> callback) {
        // A TypeToken carries the generic list type; this one is built on every call, unlike the
        // static one kept in ScheduleActionImpl.
        post("user.photos", new TypeToken<List<Photo>>() {}.getType(), callback);
    }

    public void addPhoto(String image, Callback<Photo> callback) {
        // PhotoListActivity calls this with the URL its upload returned, and adds the returned
        // Photo to its grid.
        post("user.photo.add", Photo.class, callback, "image", image);
    }

    public void delPhoto(int photoId, Callback<Void> callback) {
        // Nothing comes back on success, so PhotoListActivity removes the photo locally by the id
        // it sent.
        post("user.photo.del", Void.class, callback, "id", photoId);
    }
}
