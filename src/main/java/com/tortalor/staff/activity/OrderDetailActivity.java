/*
 * Loads one order by the id in the "order_sn" extra and renders it by borrowing OrderListAdapter's
 * row view, so the detail uses the list row's layout and actions. The screen listens on the event
 * bus and closes when any successful OrderListOperationEvent arrives.
 */
package com.tortalor.staff.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.raltedex.fwidget.view.JHDialog;
import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.seallibrary.api.impl.OrderActionImpl;
import com.raltedex.seallibrary.model.Order;
import com.tortalor.staff.R;
import com.tortalor.staff.adapter.OrderListAdapter;
import com.tortalor.staff.event.OrderListOperationEvent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 订单详情：extra "order_sn" 为订单 id；订单以列表行的样式与操作显示，操作成功后通知列表刷新并关闭
 */
public class OrderDetailActivity extends SimpleToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setPageTag("A订单详情");
        // Registered before the request, so a success from the row's actions is caught while the
        // screen is open.
        EventBus.getDefault().register(this);
        JHDialog.getInstance(getSupportFragmentManager(), getClass().getName());
        // A missing extra falls back to id 0, which is still sent.
        new OrderActionImpl().detail(getIntent().getIntExtra("order_sn", 0), new Callback<Order>() {
            @Override
            public void onSuccess(Order data) {
                JHDialog.dismissDialog();
                ArrayList<Order> list = new ArrayList<>();
                list.add(data);
                ViewGroup container = mViewFinder.find(R.id.fl_order);
                // Cleared first so the container never holds more than the new row.
                container.removeAllViews();
                // A one-item list lets the adapter build row 0 as a standalone view inside the
                // container.
                container.addView(new OrderListAdapter(OrderDetailActivity.this, list).getView(0, null, container));
            }

            @Override
            public void onFailure(int errorCode, String message) {
                JHDialog.dismissDialog();
                showToast(message);
            }
        });
    }

    public void onEventMainThread(OrderListOperationEvent event) {
        // Any successful list operation closes this screen, including ones not started here;
        // failures leave it open.
        if (event.isSuccess()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
