/*
 * Sends the login-related requests: asking for an SMS code, logging in, and changing the password.
 * Login and password change both parse the response into the user's info.
 */
package com.raltedex.seallibrary.api.impl;

import android.content.Context;

import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.seallibrary.model.UserInfo;

/**
 * 登录、验证码与修改密码
 */
public class LoginActionImpl extends BaseActionImpl {

    public LoginActionImpl(Context context) {
    }

    /**
     * @param forPassword true 为修改密码的验证码，false 为登录验证码
     */
    public void sendSmsCode(String mobile, boolean forPassword, Callback<Void> callback) {
        post("user.sms", Void.class, callback, "mobile", mobile, "type", forPassword ? "password" : "login");
    }

    /**
     * 密码登录时 code 为空，验证码登录时 pwd 为空
     */
    public void login(String mobile, String pwd, String code, Callback<UserInfo> callback) {
        // All three keys are always sent. The one the caller leaves empty still goes out,
        // converted by String.valueOf.
        post("user.login", UserInfo.class, callback, "mobile", mobile, "password", pwd, "code", code);
    }

    public void changePwd(String mobile, String pwd, String code, Callback<UserInfo> callback) {
        // Sends the same three parameters as login under a different method name, and likewise
        // yields a UserInfo.
        post("user.password", UserInfo.class, callback, "mobile", mobile, "password", pwd, "code", code);
    }
}
