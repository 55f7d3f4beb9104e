/*
 * Page addresses built on one base address; REPORT_URL ends in "month=", so callers append the
 * month, e.g. 1.
 */
package com.raltedex.seallibrary.comm;

public class URLConstans {

    public static final String BASE_URL = "https://staff.salon.example";

    public static final String SYS_MESSAGE = BASE_URL + "/UserCenter/systemmessage";


    //---------------员工赚----------------------
    /**
     * 个人等级
     */
    public static final String LEVEL_URL = BASE_URL + "/Index/level";
    /**
     * 个人报表 (?month=1)
     */
    public static final String REPORT_URL = BASE_URL + "/Index/report?month=";

}
