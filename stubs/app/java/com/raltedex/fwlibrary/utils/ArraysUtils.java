/*
 * Stand-in for the maker's base library (com.raltedex.fwlibrary), which can't be had: list check.
 */
package com.raltedex.fwlibrary.utils;

import java.util.Collection;

public class ArraysUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
