/*
 * Reads and updates the schedule. Both calls parse the response into the same list of days, so an
 * update returns days in the same shape as list.
 */
package com.raltedex.seallibrary.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.seallibrary.model.ScheduleDay;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 排班：列表与开放（1）/停止（0）接单
 */
public class ScheduleActionImpl extends BaseActionImpl {

    /**
     * Built once and shared, since both methods parse the same generic list type.
     */
    private static final Type DAYS = new TypeToken<List<ScheduleDay>>() {}.getType();

    public ScheduleActionImpl(Context context) {
    }

    public void list(Callback<List<ScheduleDay>> callback) {
        post("schedule.list", DAYS, callback);
    }

    /**
     * @param hours 日期加不带冒号的小时，如 "2026-12-170800"
     */
    public void update(List<String> hours, int status, Callback<List<ScheduleDay>> callback) {
        // Hours are joined with commas into one parameter, so ["a","b"] becomes "a,b". An empty
        // list sends an empty string.
        post("schedule.update", DAYS, callback, "hours", TextUtils.join(",", hours), "status", status);
    }
}
