/*
 * Stand-in for the maker's base library (com.raltedex.fwlibrary), which can't be had: flags and objects
 * (as JSON, keyed by class name) in the app's SharedPreferences.
 */
package com.raltedex.fwlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("fw_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static <T> T getObject(Context context, Class<T> clazz) {
        String json = prefs(context).getString(clazz.getName(), null);
        return json == null ? null : new Gson().fromJson(json, clazz);
    }

    public static void setObject(Context context, Object object) {
        prefs(context).edit().putString(object.getClass().getName(), new Gson().toJson(object)).commit();
    }

    public static void removeObject(Context context, Class<?> clazz) {
        prefs(context).edit().remove(clazz.getName()).commit();
    }
}
