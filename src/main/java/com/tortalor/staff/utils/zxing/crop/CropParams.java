/*
 * Holds one pick's paths and output size. The constructor names a timestamped capture file in the
 * cache directory. cropResult stays null until a crop succeeds, and outputX and outputY stay 0
 * until the caller sets them.
 */
package com.tortalor.staff.utils.zxing.crop;

import android.net.Uri;

import com.raltedex.fwlibrary.utils.FileCache;

import java.io.File;

/**
 * 裁剪参数：uri 为拍照输出文件，裁剪结果写入 cropResult，边长 outputX x outputY
 */
public class CropParams {
    public Uri uri;
    public Uri cropResult;
    public int outputX;
    public int outputY;

    public CropParams() {
        uri = Uri.fromFile(new File(FileCache.getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg"));
    }
}
