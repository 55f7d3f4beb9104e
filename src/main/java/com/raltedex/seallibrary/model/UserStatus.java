/*
 * Plain holder for level, progress and counts shown in the personal center, parsed from the status
 * request.
 */
package com.raltedex.seallibrary.model;

/**
 * 个人中心状态：等级、进度、评价与新消息数
 */
public class UserStatus {
    public String levelTitle;
    public String levelIco;
    public int levelNext;
    public int levelProgress;
    public int levelCount;
    public int evaluateCount;
    public int newMsgCount;
}
