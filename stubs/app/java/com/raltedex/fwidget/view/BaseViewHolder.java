/*
 * Stand-in for the maker's widget library (com.raltedex.fwidget), which can't be had: a row holder whose fields
 * ButterKnife binds from the row view.
 */
package com.raltedex.fwidget.view;

import android.view.View;

import butterknife.ButterKnife;

public class BaseViewHolder {

    public BaseViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
