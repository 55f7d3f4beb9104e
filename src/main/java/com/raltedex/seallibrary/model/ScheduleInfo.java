/*
 * One schedule hour with the booking details shown for it. bSelected is transient, so it stays
 * local selection state and is never parsed.
 */
package com.raltedex.seallibrary.model;

/**
 * 排班的一个小时：status -1 停止接单，0 空闲，1 已预约，2 不可编辑
 */
public class ScheduleInfo {
    public String hour;
    public int status;
    public int orderId;
    public String goodsName;
    public String userName;
    public String mobile;
    public String address;
    public transient boolean bSelected;
}
