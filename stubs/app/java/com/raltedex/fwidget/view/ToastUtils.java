/*
 * Stand-in for the maker's widget library (com.raltedex.fwidget), which can't be had: short toasts.
 */
package com.raltedex.fwidget.view;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
