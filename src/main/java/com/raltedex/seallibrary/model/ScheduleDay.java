/*
 * A schedule day with its hours. The two transient flags hold UI selection state, and Gson skips
 * transient fields, so they are never parsed or sent.
 */
package com.raltedex.seallibrary.model;

import java.util.List;

/**
 * 排班的一天，day 为 yyyy-MM-dd
 */
public class ScheduleDay {
    public String day;
    public String week;
    public List<ScheduleInfo> hour;
    public transient boolean isSelected;
    public transient boolean isAllSelected;
}
