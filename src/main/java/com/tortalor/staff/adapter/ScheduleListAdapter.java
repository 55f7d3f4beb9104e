/*
 * Binds hourly schedule slots to list rows, showing a free or stopped state, or the booked order's
 * service, customer and address, depending on each slot's status. When the adapter is built
 * editable, rows get a checkbox that reflects each item's bSelected flag, and selectedAll sets
 * that flag on every item before redrawing.
 */
package com.tortalor.staff.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.raltedex.fwidget.base.CommonAdapter;
import com.raltedex.fwidget.helper.ViewHolder;
import com.raltedex.seallibrary.model.ScheduleInfo;
import com.tortalor.staff.R;

import java.util.List;

public class ScheduleListAdapter extends CommonAdapter<ScheduleInfo> {
    /**
     * Fixed at construction and decides whether any checkbox can appear.
     */
    private boolean mbEditAble = false;

    public ScheduleListAdapter(Context context, List<ScheduleInfo> datas, boolean bEditAble) {
        super(context, datas, R.layout.item_list_schedule);
        mbEditAble = bEditAble;
    }

    @Override
    public void setList(List<ScheduleInfo> list)
    {
        // Clears the backing list first, so the new list replaces the old rows instead of being
        // appended to them.
        mDatas.clear();
        addAll(list);
    }

    public void selectedAll(boolean bSelectAll)
    {
        if (mDatas != null)
        {
            for (int i = 0; i < mDatas.size(); i++) {
                // Writes the flag into the items themselves, so convert picks it up when rows are
                // rebound.
                mDatas.get(i).bSelected = bSelectAll;
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public void convert(ViewHolder helper, ScheduleInfo item, int position) {
        helper.setText(R.id.tv_hour, item.hour);
        helper.setViewVisible(R.id.ll_no_order, item.status != 1 ? View.VISIBLE : View.INVISIBLE);
        helper.setViewVisible(R.id.ll_ordered, item.status == 1 ? View.VISIBLE : View.INVISIBLE);
        // The checkbox is hidden when the adapter is not editable or the status is 2; for example,
        // an editable adapter shows it for status 0 or 1.
        helper.setViewVisible(R.id.cb_check, (!mbEditAble || (item.status == 2)) ? View.GONE : View.VISIBLE);
        if (mbEditAble){
            CheckBox cb = helper.getView(R.id.cb_check);
            cb.setChecked(item.bSelected);
        }

        // Status 0 and any status other than 0 or 1 both write tv_state, with different strings,
        // while status 1 fills the order fields instead.
        if (item.status == 0)
        {
            helper.setText(R.id.tv_state, R.string.schedule_state_no_plan);
        }
        else if (item.status == 1)
        {
            helper.setText(R.id.tv_service, item.goodsName);
            helper.setText(R.id.tv_name, item.userName + " " + item.mobile);
            helper.setText(R.id.tv_addr, item.address);
        }
        else
        {
            helper.setText(R.id.tv_state, R.string.schedule_state_stop_order);
        }
    }
}
