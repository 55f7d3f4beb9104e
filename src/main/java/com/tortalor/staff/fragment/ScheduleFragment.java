/*
 * Shows a staff member's schedule as a row of day tabs over a list of that day's hourly slots,
 * and, when the EditAble argument is true, lets the user open or stop chosen slots. loadData
 * fetches the days through ScheduleActionImpl into mScheduleDayList, which is the state shared by
 * every method here: tab index i shows day i's hour list. Tapping a slot either toggles its
 * selection or, for status 1, opens the order behind it. The open and stop buttons turn the
 * selected slots into day-plus-hour keys and send them through commitData. The server's reply then
 * replaces mScheduleDayList and redraws the current tab.
 */
package com.tortalor.staff.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.raltedex.fwidget.base.BaseFragment;
import com.raltedex.fwidget.view.JHDialog;
import com.raltedex.fwidget.view.ToastUtils;
import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.fwlibrary.utils.ArraysUtils;
import com.raltedex.seallibrary.api.impl.ScheduleActionImpl;
import com.raltedex.seallibrary.model.ScheduleDay;
import com.raltedex.seallibrary.model.ScheduleInfo;
import com.tortalor.staff.R;
import com.tortalor.staff.activity.OrderDetailActivity;
import com.tortalor.staff.adapter.ScheduleDayListAdapter;
import com.tortalor.staff.adapter.ScheduleListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScheduleFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView                 mGridView;
    private ListView                 mListView;
    private ScheduleListAdapter      mAdapter;
    private ScheduleDayListAdapter   mScheduleDayListAdapter;
    /**
     * Days from the last successful list or update call, in tab order. It stays null until the
     * first load succeeds, and the button handlers and updateSchedule index into it.
     */
    private List<ScheduleDay>        mScheduleDayList;
    private ScheduleActionImpl       mAction;
    /**
     * Read from the EditAble argument in initView and defaults to false when no arguments exist.
     * It decides whether the bottom action bar is shown and is passed to ScheduleListAdapter.
     */
    private boolean                          mbEditAble           = false;

    /**
     * Stores bundle as the fragment's arguments. Put a boolean EditAble of true in it to enable
     * open and stop editing.
     */
    public static ScheduleFragment getInstance(Bundle bundle)
    {
        ScheduleFragment f = new ScheduleFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTag("F日程安排");
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        if (args != null)
        {
            mbEditAble = args.getBoolean("EditAble");
        }

        mAction = new ScheduleActionImpl(getActivity());

        mListView = mViewFinder.find(R.id.lv_list);
        // Starts empty; initTabData fills it with a day's hour list once data arrives.
        mAdapter = new ScheduleListAdapter(getContext(), new ArrayList<ScheduleInfo>(), mbEditAble);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        if (mbEditAble)
        {
            mViewFinder.find(R.id.ll_bottom_container).setVisibility(View.VISIBLE);
        }
        else
        {
            mViewFinder.find(R.id.ll_bottom_container).setVisibility(View.GONE);
        }

        // 日程安排日期tab页
        mGridView = mViewFinder.find(R.id.gv_list);
        mScheduleDayListAdapter = new ScheduleDayListAdapter(getContext(), new ArrayList<ScheduleDay>());
        mGridView.setAdapter(mScheduleDayListAdapter);
        // A tap marks the day as selected in the tab adapter, shows that day's hours scrolled back
        // to the top, and refreshes the select-all label from that day's flag.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mScheduleDayListAdapter.setSelIndex(position);
                initTabData(position, true);
                initSelectBtn();
            }
        });
        loadData();
    }

    /**
     * Shows the loading dialog, then fetches all days. A null result is reported as a network
     * error and leaves the cached days untouched; a failure shows the server message.
     */
    protected void loadData()
    {
        JHDialog.getInstance(getFragmentManager(), getClass().getName());
        mAction.list(new Callback<List<ScheduleDay>>() {

            @Override
            public void onSuccess(List<ScheduleDay> data) {
                JHDialog.dismissDialog();
                if (data == null)
                {
                    ToastUtils.show(getContext(), R.string.loading_err_net);
                    return;
                }

                mScheduleDayList = data;

                mScheduleDayListAdapter.setList(data);
                // One column per day plus a width of schedule_tab_width times the day count keeps
                // the tabs in a single row: 7 days give 7 columns that are 7 tab widths wide.
                mGridView.setNumColumns(data.size());
                ViewGroup.LayoutParams params = mGridView.getLayoutParams();
                params.width = (int) (getResources().getDimension(R.dimen.schedule_tab_width) * data.size());
                mGridView.setLayoutParams(params);

                // The first day is marked as selected before initTabView, so its hours and the
                // select-all label match the highlighted tab.
                mScheduleDayListAdapter.setSelIndex(0);
                initTabView();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                JHDialog.dismissDialog();
                ToastUtils.show(getContext(), message);
            }
        });
    }

    /**
     * Does nothing when the day list is empty. Otherwise it shows day 0's hours without scrolling
     * and only then wires the stop, open and select-all buttons, so their handlers never run
     * before data exists.
     */
    private void initTabView()
    {
        if (!ArraysUtils.isEmpty(mScheduleDayList))
        {
            mScheduleDayListAdapter.setList(mScheduleDayList);

            selTab(0);
            initTabData(0, false);

            mViewFinder.onClick(R.id.btn_stop, this);
            mViewFinder.onClick(R.id.btn_open, this);
            mViewFinder.onClick(R.id.btn_selecte_all, this);
        }
    }

    /**
     * Replaces the hour list with the hours of the day at index. An index past the end is ignored,
     * and any exception is swallowed, leaving the previous hours on screen.
     */
    private void initTabData(int index, boolean gotoTop)
    {
        if (index < mScheduleDayList.size())
        {
            try
            {
                mAdapter.setList(mScheduleDayList.get(index).hour);
                if (gotoTop)
                {
                    mListView.smoothScrollToPosition(0);
                }
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Rows whose status is not 1 toggle their selection for a later open or stop. A row with
     * status 1 opens OrderDetailActivity, passing the row's orderId as order_sn.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try
        {
            ScheduleInfo info = mAdapter.getItem(position);
            if (info.status != 1)
            {
                info.bSelected = !info.bSelected;
                mAdapter.notifyDataSetChanged();
            }
            else
            {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("order_sn", info.orderId);
                startActivity(intent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The index is not used; the method only refreshes the select-all label for whichever day the
     * tab adapter marks as selected.
     */
    protected void selTab(int index)
    {
        initSelectBtn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_stop:
                updateSchedule(false);
                break;
            case R.id.btn_open:
                updateSchedule(true);
                break;
            case R.id.btn_selecte_all:
                ScheduleDay day = mScheduleDayListAdapter.getSelectedItem();
                if (day != null)
                {
                    // Flips the day's flag and applies it to every hour row, so a second press
                    // clears what the first press selected.
                    day.isAllSelected = !day.isAllSelected;
                    mAdapter.selectedAll(day.isAllSelected);
                    initSelectBtn();
                }
                break;
        }
    }

    /**
     * Shows clear_select while the current day is fully selected, and all_select otherwise,
     * including when no day is selected.
     */
    private void initSelectBtn() {
        ScheduleDay day = mScheduleDayListAdapter.getSelectedItem();
        if (day != null && day.isAllSelected)
        {
            mViewFinder.setText(R.id.btn_selecte_all, R.string.clear_select);
        }
        else
        {
            mViewFinder.setText(R.id.btn_selecte_all, R.string.all_select);
        }
    }

    /**
     * Collects only the selected rows of the current tab that the action can change: status -1
     * when opening and status 0 when stopping. Any other selected row is skipped.
     */
    protected void updateSchedule(final boolean bOpen) {
        int currTab = mScheduleDayListAdapter.getSelIndex();
        List<ScheduleInfo> list = mScheduleDayList.get(currTab).hour;

        final List<String> hours = new ArrayList<String>();
        String day = mScheduleDayList.get(currTab).day;

        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).bSelected)
            {
                String hour = "";
                if (bOpen && list.get(i).status == -1)
                {
                    hour = list.get(i).hour;
                }
                else if (!bOpen && list.get(i).status == 0)
                {
                    hour = list.get(i).hour;
                }

                if (!TextUtils.isEmpty(hour))
                {
                    // Colons are removed and a single digit gets a leading zero before the day
                    // string is prefixed: 10:00 becomes day+1000, and 7 becomes day+07.
                    hour = hour.replace(":", "");

                    if (hour.length() == 1)
                    {
                        hour = "0" + hour;
                    }
                    hours.add(day + hour);
                }
            }
        }

        // When no row qualifies, only a hint is shown. Opening commits at once, while stopping
        // first asks for confirmation and commits only from the positive button.
        if (ArraysUtils.isEmpty(hours))
        {
            ToastUtils.show(getContext(), bOpen ? R.string.hint_selecte_stop_schedule : R.string.hint_selecte_idle_schedule);
        }
        else if (bOpen)
        {
            commitData(hours, bOpen);
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.msgbox_content_stop_accent_order);
            builder.setTitle(R.string.msgbox_title_stop_accent_order);
            builder.setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    commitData(hours, bOpen);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
    }

    /**
     * Sends the keys with a status of 1 for opening or 0 for stopping. An empty list is turned
     * away with a hint before any request is made.
     */
    protected void commitData(List<String> list, boolean bOpen)
    {
        if (ArraysUtils.isEmpty(list))
        {
            ToastUtils.show(getContext(), bOpen ? R.string.hint_selecte_stop_schedule : R.string.hint_selecte_idle_schedule);
            return;
        }

        JHDialog.getInstance(getFragmentManager(), getClass().getName());
        mAction.update(list, bOpen ? 1 : 0, new Callback<List<ScheduleDay>>() {

            @Override
            public void onSuccess(List<ScheduleDay> data) {
                JHDialog.dismissDialog();
                if (data == null)
                {
                    ToastUtils.show(getContext(), R.string.err_update_fail);
                    return;
                }

                ToastUtils.show(getContext(), R.string.err_update_ok);

                // The returned days replace the cache, and the current tab's hours are redrawn
                // from them without scrolling. Its select-all state is then cleared and the button
                // label reset to match.
                mScheduleDayList = data;
                initTabData(mScheduleDayListAdapter.getSelIndex(), false);
                mScheduleDayListAdapter.setCurrTabSelectAll(false);
                initSelectBtn();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtils.show(getContext(), message);
                JHDialog.dismissDialog();
            }
        });
    }

    /**
     * Fetches everything again from the server and starts over at the first tab.
     */
    public void reloadData() {
        loadData();
    }

}
