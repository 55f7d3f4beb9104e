/*
 * Stand-in for the maker's base library (com.raltedex.fwlibrary), which can't be had: logging.
 */
package com.raltedex.fwlibrary.utils;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
