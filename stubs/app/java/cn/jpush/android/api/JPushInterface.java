/*
 * Plain stand-in for the push service's client (cn.jpush), which no registry serves: it keeps the
 * settings and the alias; no push server is contacted.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean sDebug;
    private static boolean sInit;
    private static String sAlias;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        sInit = true;
    }

    public static void setAlias(Context context, String alias) {
        sAlias = alias;
    }

    public static String getAlias() {
        return sAlias;
    }
}
