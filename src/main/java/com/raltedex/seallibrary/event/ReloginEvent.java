/*
 * Immutable carrier of a server error code and message. MainActivity receives it, shows the
 * message and redirects to login.
 */
package com.raltedex.seallibrary.event;

/**
 * 需要重新登录事件，errCode 为 99996（无用户）或 99997（账号在其它设备登录）
 */
public class ReloginEvent {
    private int mErrCode;
    private String mErrMsg;

    public ReloginEvent(int errCode, String errMsg) {
        mErrCode = errCode;
        mErrMsg = errMsg;
    }

    public int getErrCode() {
        return mErrCode;
    }

    public String getErrMsg() {
        return mErrMsg;
    }
}
