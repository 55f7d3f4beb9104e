/*
 * Stand-in for the maker's base library (com.raltedex.fwlibrary), which can't be had: process name.
 */
package com.raltedex.fwlibrary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class AppUtils {

    public static String getCurProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }
}
