/*
 * Plain stand-in for the IM service's client (io.rong), which is not rebuilt here: the connect
 * answer and its error codes.
 */
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode {
        NOT_INIT
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
