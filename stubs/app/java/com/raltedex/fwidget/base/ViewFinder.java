/*
 * Stand-in for the maker's widget library (com.raltedex.fwidget), which can't be had: finds and fills the views
 * under one root.
 */
package com.raltedex.fwidget.base;

import android.view.View;
import android.widget.TextView;

public class ViewFinder {

    private final View mRoot;

    public ViewFinder(View root) {
        mRoot = root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) mRoot.findViewById(id);
    }

    public void onClick(int id, View.OnClickListener listener) {
        find(id).setOnClickListener(listener);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) find(id)).setText(text);
    }

    public void setText(int id, int resId) {
        ((TextView) find(id)).setText(resId);
    }
}
