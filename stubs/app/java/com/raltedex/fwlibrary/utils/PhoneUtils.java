/*
 * Stand-in for the maker's base library (com.raltedex.fwlibrary), which can't be had: mobile number check.
 */
package com.raltedex.fwlibrary.utils;

public class PhoneUtils {

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
