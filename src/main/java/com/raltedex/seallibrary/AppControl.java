/*
 * Sets up the shared API layer with a fixed base URL and acts as its callback. It recognizes the
 * init endpoint and turns two session error codes into a ReloginEvent on the default EventBus.
 */
package com.raltedex.seallibrary;

import android.content.Context;

import com.raltedex.fwlibrary.api.base.Api;
import com.raltedex.seallibrary.event.ReloginEvent;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;

/**
 * 描述:SDK部库配置初始化类
 */
public class AppControl implements Api.IApiCallback {

    private static Context sContext;

    public static void init(Context context) {
        // 调用初始化api
        Api.init(context, baseUrl(), BuildConfig.DEBUG, new AppControl());
        sContext = context;
    }

    /**
     * 返回baseurl
     *
     * @return
     */
    protected static String baseUrl() {
        return "https://api.salon.example/staff/v1/";
    }

    @Override
    public HashMap<String, String> getCommParams() {
        return null;
    }

    @Override
    public boolean isInitApi(String url) {
        // compareTo == 0 means exact string equality, so a URL counts as the init call only if it
        // is baseUrl() + "app.init" with nothing appended.
        String apiUrl = baseUrl() + "app.init";
        return apiUrl.compareTo(url) == 0;
    }

    @Override
    public void sysErrCallback(int errCode, String errMsg) {
        // Codes 99996 and 99997 share one branch; this method ignores every other code.
        switch (errCode) {
            case 99996: // 缓存无用户信息，返回登录
            case 99997: // 账号在其它设备上登录或者当前用户被踢出
                // 抛出登录事件，以便外部程序响应
                EventBus.getDefault().post(new ReloginEvent(errCode, errMsg));
                break;

            default:
                break;
        }
    }
}
