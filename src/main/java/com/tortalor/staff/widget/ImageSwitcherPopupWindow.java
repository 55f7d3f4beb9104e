/*
 * Full-width popup shown at the bottom of the screen that offers camera, album and cancel. The
 * caller's single listener receives all three clicks and has to tell them apart by view id.
 */
package com.tortalor.staff.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tortalor.staff.R;

/**
 * 选择头像来源：拍照、相册或取消，点击交给调用方的监听；tag 为调用方的名称
 */
public class ImageSwitcherPopupWindow extends PopupWindow {

    public ImageSwitcherPopupWindow(Activity activity, View.OnClickListener listener, String tag) {
        super(activity.getLayoutInflater().inflate(R.layout.popup_image_switcher, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.photograph).setOnClickListener(listener);
        view.findViewById(R.id.photo_album).setOnClickListener(listener);
        view.findViewById(R.id.cancel).setOnClickListener(listener);
        // A background drawable lets touches outside the window dismiss it; the transparent colour
        // keeps that background invisible.
        setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
