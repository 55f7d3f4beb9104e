/*
 * Stand-in for the maker's widget library (com.raltedex.fwidget), which can't be had: asks for the next page.
 */
package com.raltedex.fwidget.view;

public interface OnLoadNextListener {
    void onLoadNext();
}
