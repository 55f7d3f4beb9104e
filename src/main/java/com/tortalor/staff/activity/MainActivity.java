/*
 * Hosts four tabs in one container, switching between lazily created fragments with hide and show
 * so each keeps its views. The toolbar filter text shows only on the order tab; it opens a
 * drop-down of order types, and the chosen type is broadcast as an OrderListSeekEvent. onCreate
 * registers the activity with the app object and the event bus, and onDestroy unregisters it from
 * the bus. A ReloginEvent sends the user to login and closes this screen.
 */
package com.tortalor.staff.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltedex.seallibrary.event.ReloginEvent;
import com.tortalor.staff.MrApp;
import com.tortalor.staff.R;
import com.tortalor.staff.adapter.OrderTypeListAdapter;
import com.tortalor.staff.event.OrderListSeekEvent;
import com.tortalor.staff.fragment.OrderListFragment;
import com.tortalor.staff.fragment.ScheduleFragment;
import com.tortalor.staff.fragment.StatementFragment;
import com.tortalor.staff.fragment.UserFragment;
import com.tortalor.staff.model.OrderType;
import com.tortalor.staff.utils.O2OUtils;
import com.tortalor.staff.widget.ListPopWind;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 主界面：订单、排班、报表、我的四个页签；订单页可按类型筛选；收到 ReloginEvent 时回到登录页
 */
public class MainActivity extends BaseToolBarActivity {

    /**
     * A tab's position here is the index used by mFragments, showTab and newTabFragment, so
     * reordering it changes which fragment each tab gets.
     */
    private static final int[] TAB_IDS = {R.id.tab_order, R.id.tab_schedule, R.id.tab_statement, R.id.tab_user};

    /**
     * Indexed like TAB_IDS; a slot stays null until that tab is first shown.
     */
    private Fragment[] mFragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int mCurrTab = -1;
    private ListPopWind mListPopWind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setPageTag("A主界面");
        MrApp.getApp().setMainActivity(this);
        EventBus.getDefault().register(this);
        mTvRight.setText(R.string.filter);
        for (int id : TAB_IDS) {
            mViewFinder.onClick(id, this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The matched position picks the tab; an id that matches no tab changes nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                showTab(i);
            }
        }
    }

    /**
     * 页签的 Fragment 在第一次显示时创建，之后只切换显示；排班页再次显示时重新加载
     */
    private void showTab(int index) {
        // Reselecting the current tab does nothing, which also skips reloading the schedule or
        // statement.
        if (index == mCurrTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Read before the fragment is created below, so it is true only when this tab had already
        // been shown.
        boolean shownAgain = mFragments[index] != null;
        if (mCurrTab >= 0) {
            // Hiding keeps the old fragment attached with its views intact.
            transaction.hide(mFragments[mCurrTab]);
        }
        if (mFragments[index] == null) {
            mFragments[index] = newTabFragment(index);
            transaction.add(R.id.fl_main, mFragments[index]);
        } else {
            transaction.show(mFragments[index]);
        }
        // commitAllowingStateLoss lets the switch run even after state was saved, and
        // executePendingTransactions applies it at once, so the fragment is attached before load
        // or reloadData is called below.
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
        // Updated only after the transaction, so the next call hides the right fragment.
        mCurrTab = index;

        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) mViewFinder.find(TAB_IDS[i])).setTextColor(getResources().getColor(
                    i == index ? R.color.colorTabSelectedText : R.color.colorTabText));
        }
        // The title is taken from the selected tab's label text.
        setTitle(((TextView) mViewFinder.find(TAB_IDS[index])).getText());
        // The filter text is visible only on the order tab.
        mTvRight.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        // The statement tab loads the current date on every show, including the first. The
        // schedule tab reloads only on later shows: order to schedule creates it, and schedule to
        // order to schedule calls reloadData.
        if (index == 2) {
            ((StatementFragment) mFragments[index]).load(Calendar.getInstance());
        } else if (index == 1 && shownAgain) {
            ((ScheduleFragment) mFragments[index]).reloadData();
        }
    }

    private Fragment newTabFragment(int index) {
        switch (index) {
            case 0:
                return new OrderListFragment();
            case 1:
                Bundle bundle = new Bundle();
                // Opens the schedule with the "EditAble" flag set to true.
                bundle.putBoolean("EditAble", true);
                return ScheduleFragment.getInstance(bundle);
            case 2:
                return new StatementFragment();
            // Any index other than 0, 1 or 2 falls through to the user tab, which is index 3.
            default:
                return new UserFragment();
        }
    }

    /**
     * 订单类型筛选
     */
    @Override
    protected void onClickIvRight() {
        // The popup and its adapter are built on the first click and reused on later ones.
        if (mListPopWind == null) {
            final ArrayList<OrderType> types = new ArrayList<>();
            // Each entry pairs a label with the type value sent by order.list: 0 all, 1 at door, 2
            // in store.
            types.add(new OrderType(getString(R.string.order_type_all), 0));
            types.add(new OrderType(getString(R.string.order_type_door), 1));
            types.add(new OrderType(getString(R.string.order_type_store), 2));
            final OrderTypeListAdapter adapter = new OrderTypeListAdapter(this, types);
            mListPopWind = new ListPopWind(new ListView(this));
            mListPopWind.setListAdapter(adapter);
            mListPopWind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    OrderType type = types.get(position);
                    // Marks the chosen value in the adapter, so the next opening shows it
                    // selected.
                    adapter.setSelectedId(type.getOrderWayValue());
                    adapter.notifyDataSetChanged();
                    // The choice leaves this screen only as this event, carrying the type's value
                    // and getOrderWay().
                    EventBus.getDefault().post(new OrderListSeekEvent(type.getOrderWayValue(), type.getOrderWay()));
                    mListPopWind.dismiss();
                }
            });
        }
        // The popup is anchored under the right-hand toolbar text.
        mListPopWind.showAsDropDown(mTvRight);
    }

    /**
     * The bus calls onEventMainThread handlers on the main thread, so showing a toast and
     * finishing are allowed here.
     */
    public void onEventMainThread(ReloginEvent event) {
        showToast(event.getErrMsg());
        O2OUtils.reidrectLogin(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters what onCreate registered, so no more events reach this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
