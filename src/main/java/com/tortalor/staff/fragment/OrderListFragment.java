/*
 * Lists orders of the current filter type through the hooks that BaseListFragment calls:
 * requestData asks OrderActionImpl for a page, and deliveryResult hands back the rows for
 * OrderListAdapter. The fragment listens on the EventBus from onCreate until onDestroy. A
 * successful order operation or a new filter type calls initData again, while a failed operation
 * only shows its reason as a toast.
 */
package com.tortalor.staff.fragment;

import android.os.Bundle;

import com.raltedex.fwidget.base.CommonAdapter;
import com.raltedex.fwidget.view.ToastUtils;
import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.seallibrary.api.impl.OrderActionImpl;
import com.raltedex.seallibrary.model.Order;
import com.tortalor.staff.adapter.OrderListAdapter;
import com.tortalor.staff.event.OrderListOperationEvent;
import com.tortalor.staff.event.OrderListSeekEvent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表：操作成功（列表或详情页）或筛选类型变化时重新加载第一页
 */
public class OrderListFragment extends BaseListFragment<List<Order>> {

    private final OrderActionImpl mAction = new OrderActionImpl();
    /**
     * Filter value passed to every list call; it starts at 0 and changes only when an
     * OrderListSeekEvent arrives.
     */
    private int mOrderType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTag("F订单列表");
        // Pairs with the unregister call in onDestroy. EventBus finds the onEventMainThread
        // methods by their name and runs them on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Starts the first load as soon as the views are set up.
        initData();
    }

    @Override
    protected CommonAdapter setAdapter() {
        return new OrderListAdapter(getActivity(), new ArrayList<Order>());
    }

    @Override
    protected void requestData(int currentPage, Callback<List<Order>> callback) {
        mAction.list(mOrderType, currentPage, callback);
    }

    @Override
    protected List deliveryResult(List<Order> result) {
        // The server's list already is the page's rows, so it is returned unchanged.
        return result;
    }

    public void onEventMainThread(OrderListOperationEvent event) {
        if (event.isSuccess()) {
            initData();
        } else {
            ToastUtils.show(getActivity(), event.getFailedReason());
        }
    }

    public void onEventMainThread(OrderListSeekEvent event) {
        // The type is stored before initData so that the reload asks for the new filter.
        mOrderType = event.getmSeekType();
        initData();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a fragment that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
