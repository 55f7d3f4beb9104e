/*
 * Turns a flat key/value argument list into a string map and sends it with Api.post, so every
 * subclass request takes this one path with its own method name and response type.
 */
package com.raltedex.seallibrary.api.impl;

import com.raltedex.fwlibrary.api.base.Api;
import com.raltedex.fwlibrary.api.base.Callback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求基类：方法名接在 AppControl.baseUrl() 之后，参数为键值对（key1, value1, key2, value2...）
 */
abstract class BaseActionImpl {

    protected <T> void post(String method, Type type, Callback<T> callback, Object... keyValues) {
        Map<String, String> params = new HashMap<>();
        // Reads pairs two at a time. An odd trailing key is dropped, a repeated key keeps its last
        // value, and String.valueOf turns a null value into "null". For example, ("id", 5, "x")
        // gives {id=5}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        Api.post(method, params, type, callback);
    }
}
