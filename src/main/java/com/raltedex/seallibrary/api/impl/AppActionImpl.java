/*
 * Requests the app configuration with no parameters and passes the parsed ConfigInfo to the
 * caller's callback. The Context argument is not kept.
 */
package com.raltedex.seallibrary.api.impl;

import android.content.Context;

import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.seallibrary.model.ConfigInfo;

/**
 * 应用配置
 */
public class AppActionImpl extends BaseActionImpl {

    public AppActionImpl(Context context) {
    }

    public void init(Callback<ConfigInfo> callback) {
        post("app.init", ConfigInfo.class, callback);
    }
}
