/*
 * Stand-in for the maker's base library (com.raltedex.fwlibrary), which can't be had: an HTTP JSON
 * client. A request posts its form parameters to baseUrl + method on a worker thread; the answer
 * {"code":0,"msg":"","data":...} is parsed with Gson into the caller's type and handed to the
 * Callback on the main thread. The system property "api.baseUrl" points the requests at another
 * server (the replacement server on loopback); the session cookie is kept in SharedPreferences.
 */
package com.raltedex.fwlibrary.api.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Api {

    public interface IApiCallback {
        HashMap<String, String> getCommParams();

        boolean isInitApi(String url);

        void sysErrCallback(int errCode, String errMsg);
    }

    public static final int ERR_NETWORK = -1;

    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static String sBaseUrl;
    private static IApiCallback sApiCallback;
    private static SharedPreferences sPrefs;

    public static void init(Context context, String baseUrl, boolean debug, IApiCallback apiCallback) {
        sBaseUrl = baseUrl;
        sApiCallback = apiCallback;
        sPrefs = context.getSharedPreferences("fw_api", Context.MODE_PRIVATE);
    }

    public static <T> void post(final String method, final Map<String, String> params, final Type type,
                                final Callback<T> callback) {
        final String url = sBaseUrl + method;
        final Map<String, String> all = new HashMap<>(params);
        HashMap<String, String> common = sApiCallback.isInitApi(url) ? null : sApiCallback.getCommParams();
        if (common != null) {
            all.putAll(common);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                T data = null;
                try {
                    JsonObject answer = JsonParser.parseString(request(method, all)).getAsJsonObject();
                    code = answer.get("code").getAsInt();
                    msg = answer.has("msg") ? answer.get("msg").getAsString() : "";
                    JsonElement element = answer.get("data");
                    if (code == 0 && element != null && !element.isJsonNull()) {
                        data = GSON.fromJson(element, type);
                    }
                } catch (Exception e) {
                    code = ERR_NETWORK;
                    msg = String.valueOf(e.getMessage());
                }
                deliver(code, msg, data, callback);
            }
        }).start();
    }

    private static <T> void deliver(final int code, final String msg, final T data, final Callback<T> callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess(data);
                    return;
                }
                if (code == 99996 || code == 99997) {
                    sApiCallback.sysErrCallback(code, msg);
                }
                callback.onFailure(code, msg);
            }
        });
    }

    private static String request(String method, Map<String, String> params) throws Exception {
        String base = System.getProperty("api.baseUrl", sBaseUrl);
        HttpURLConnection conn = (HttpURLConnection) new URL(base + method).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        String cookie = sPrefs.getString("cookie", null);
        if (cookie != null) {
            conn.setRequestProperty("Cookie", cookie);
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        String setCookie = conn.getHeaderField("Set-Cookie");
        if (setCookie != null) {
            sPrefs.edit().putString("cookie", setCookie.split(";")[0]).commit();
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}
