/*
 * Builds image URIs that ask for a square of a given pixel edge by appending the w and h query
 * parameters. The edge comes either from a dimension resource or from a quarter of the screen
 * width.
 */
package com.tortalor.staff.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tortalor.staff.MrApp;

/**
 * 图片地址：附上方形缩略图的边长（像素）
 */
public class ImgUrl {

    public static Uri squareUrl(int dimenRes, String url) {
        return sizedUrl(MrApp.getContext().getResources().getDimensionPixelSize(dimenRes), url);
    }

    /**
     * 边长为屏幕宽度的四分之一
     */
    public static Uri square4Url(String url) {
        // Integer division, so a screen 1080 pixels wide gives an edge of 270.
        return sizedUrl(MrApp.getContext().getResources().getDisplayMetrics().widthPixels / 4, url);
    }

    private static Uri sizedUrl(int size, String url) {
        // Empty or null input gives Uri.EMPTY rather than a URI that carries only the size
        // parameters.
        if (TextUtils.isEmpty(url)) {
            return Uri.EMPTY;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("w", String.valueOf(size))
                .appendQueryParameter("h", String.valueOf(size)).build();
    }
}
