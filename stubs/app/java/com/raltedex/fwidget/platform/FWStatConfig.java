/*
 * Stand-in for the maker's widget library (com.raltedex.fwidget), which can't be had: the usage-statistics
 * settings. A plain stand-in: no statistics service is contacted.
 */
package com.raltedex.fwidget.platform;

import android.content.Context;

public class FWStatConfig {

    private static boolean sDebug;
    private static boolean sAutoExceptionCaught;
    private static String sAppKey;
    private static String sChannel;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void setAppKey(Context context, String appKey) {
        sAppKey = appKey;
    }

    public static void setInstallChannel(Context context, String channel) {
        sChannel = channel;
    }

    public static void setAutoExceptionCaught(boolean caught) {
        sAutoExceptionCaught = caught;
    }
}
