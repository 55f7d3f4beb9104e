/*
 * Stand-in for the maker's base library (com.raltedex.fwlibrary), which can't be had: the answer of
 * one Api request, handed over on the main thread.
 */
package com.raltedex.fwlibrary.api.base;

public interface Callback<T> {
    void onSuccess(T data);

    void onFailure(int errorCode, String message);
}
