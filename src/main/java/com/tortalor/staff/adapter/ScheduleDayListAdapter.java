/*
 * Holds the schedule days shown as tabs. setSelIndex marks one day as isSelected and clears the
 * rest. The selected day's texts use the selected color and its indicator shows. getSelIndex and
 * getSelectedItem find that day by scanning, and setCurrTabSelectAll sets isAllSelected on it.
 */
package com.tortalor.staff.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raltedex.fwidget.base.CommonAdapter;
import com.raltedex.fwidget.helper.ViewHolder;
import com.raltedex.seallibrary.model.ScheduleDay;
import com.tortalor.staff.R;

import java.util.List;

/**
 * 排班日期列表
 */
public class ScheduleDayListAdapter extends CommonAdapter<ScheduleDay> {
    public ScheduleDayListAdapter(Context context, List<ScheduleDay> datas) {
        super(context, datas, R.layout.item_list_schedule_day);
    }

    @Override
    public void setList(List<ScheduleDay> list) {
        mDatas.clear();
        addAll(list);
    }

    /**
     * Returns the first selected index, or 0 when the list is empty or nothing is selected, so a 0
     * alone does not prove the first day is selected.
     */
    public int getSelIndex() {
        if (getCount() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).isSelected) {
                    return i;
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Positions at or past the end are ignored. A negative position passes the check but matches
     * no index, so every day ends up unselected; for example, pos -1 on three days clears all
     * three.
     */
    public void setSelIndex(int pos) {
        if (pos < getCount()) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (i == pos) {
                    mDatas.get(i).isSelected = true;
                } else {
                    mDatas.get(i).isSelected = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sets only the isSelected flag at pos, and does not refresh the list.
     */
    public void selectAll(int pos, boolean isCheckAll) {
        if (pos < getCount()) {
            mDatas.get(pos).isSelected = isCheckAll;
        }
    }

    public void setCurrTabSelectAll(boolean isAllSelected) {
        // Null when no day is selected, and nothing changes then.
        ScheduleDay scheduleDay = getSelectedItem();
        if (scheduleDay != null) {
            scheduleDay.isAllSelected = isAllSelected;
        }
    }

    /**
     * Returns the first selected day in list order, or null.
     */
    public ScheduleDay getSelectedItem() {
        for (ScheduleDay day : mDatas) {
            if (day.isSelected) {
                return day;
            }
        }
        return null;
    }

    @Override
    public void convert(ViewHolder helper, ScheduleDay item, int position) {
        helper.setText(R.id.tv_week, item.week);
        helper.setText(R.id.tv_day, item.day);
        TextView tv = helper.getView(R.id.tv_week);
        if (item.isSelected) {
            tv.setTextColor(mContext.getResources().getColor(R.color.colorTabSelectedText));
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.colorTabText));
        }
        tv = helper.getView(R.id.tv_day);
        if (item.isSelected) {
            tv.setTextColor(mContext.getResources().getColor(R.color.colorTabSelectedText));
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.colorTabText));
        }
        // INVISIBLE keeps the indicator's space in unselected tabs.
        helper.getView(R.id.v_selected).setVisibility(item.isSelected ? View.VISIBLE : View.INVISIBLE);
    }
}
