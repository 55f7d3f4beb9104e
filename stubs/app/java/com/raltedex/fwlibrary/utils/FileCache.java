/*
 * Stand-in for the maker's base library (com.raltedex.fwlibrary), which can't be had: the app's file cache
 * folder.
 */
package com.raltedex.fwlibrary.utils;

import android.content.Context;

import java.io.File;

public class FileCache {

    private static File sDir;

    public static void init(Context context) {
        sDir = new File(context.getCacheDir(), "fw_cache");
        sDir.mkdirs();
    }

    public static File getCacheDir() {
        return sDir;
    }

    public static void clear(Context context) {
        File[] files = new File(context.getCacheDir(), "fw_cache").listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
