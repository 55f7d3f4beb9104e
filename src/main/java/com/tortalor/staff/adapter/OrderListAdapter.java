/*
 * Binds each Order to a list row and turns taps into actions. convert fills the texts and picks
 * the right button's label from the order's flags. It stores the Order as the tag of each
 * clickable view, with the adapter as their shared listener. onClick reads the tag back and
 * dispatches by view id to calling, map navigation, details, refusal or a status change. Status
 * results are posted on the default EventBus as OrderListOperationEvent, not applied to the list
 * here.
 */
package com.tortalor.staff.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.raltedex.fwidget.base.CommonAdapter;
import com.raltedex.fwidget.helper.ViewHolder;
import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.seallibrary.api.impl.OrderActionImpl;
import com.raltedex.seallibrary.model.Order;
import com.raltedex.seallibrary.model.PointInfo;
import com.tortalor.staff.R;
import com.tortalor.staff.activity.CaptureActivity;
import com.tortalor.staff.activity.OrderDetailActivity;
import com.tortalor.staff.event.OrderListOperationEvent;
import com.tortalor.staff.utils.O2OUtils;
import com.tortalor.staff.widget.CallPopwind;
import com.tortalor.staff.widget.RefusedOrderDialogActivity;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 订单列表
 */
public class OrderListAdapter extends CommonAdapter<Order> implements View.OnClickListener {


    /**
     * Created on first use by showCallWind and reused afterwards, each time retargeted to the
     * tapped row's user.
     */
    private CallPopwind mCallPopWind;

    public OrderListAdapter(Context context, ArrayList<Order> datas) {
        super(context, datas, R.layout.item_list_order);
    }


    @Override
    public void convert(ViewHolder viewHolder, Order model, int position) {
        viewHolder.setText(R.id.tv_subscribe_time, model.getAppointment());
        viewHolder.setText(R.id.tv_service_name, model.getGoodsName());
        viewHolder.setText(R.id.tv_order_status, model.getOrderStatusStr());
        viewHolder.setText(R.id.tv_contact_way, model.getUserName() + "\t" + model.getUserMobile());

        // Door-to-door orders show the service address and the address icon. Store orders show the
        // seller name and hide the icon, which also removes their navigation tap.
        viewHolder.setImageResource(R.id.iv_service_type, model.is2Door() ? R.mipmap.ic_door_2_door : R.mipmap.ic_2_store);
        viewHolder.setText(R.id.tv_service_address_flag, model.is2Door() ? R.string.service_address_str : R.string.store_name_str);
        viewHolder.setText(R.id.tv_service_address, model.is2Door() ? model.getAddress() : model.getSellerName());
        viewHolder.setViewVisible(R.id.iv_address_flag, model.is2Door() ? View.VISIBLE : View.GONE);

        viewHolder.setText(R.id.tv_order_number, String.format(mContext.getString(R.string.order_number_flag), model.getSn()));
        viewHolder.setText(R.id.tv_order_total, String.valueOf(model.getTotalFee()));

        viewHolder.setText(R.id.tv_commission, String.format(mContext.getString(R.string.commission), String.valueOf(model.getCommissionFee())));

        // The refuse button appears only while the order can be refused; its label is fixed.
        viewHolder.setViewVisible(R.id.btn_right_refused, model.isCanRefuse() ? View.VISIBLE : View.GONE);
        viewHolder.setText(R.id.btn_right_refused, R.string.refused_order);

        // Later checks overwrite earlier ones, so the label follows the precedence
        // rightClickControl uses: delete, then finish, then start, then accept. For example, a
        // door-to-door order that can be both accepted and started ends up labelled start_service.
        int btnRightResId = R.string.blank;
        if (model.isCanAccept()) {
            btnRightResId = R.string.accept_order;
        }
        if (model.isCanStart()) {

            if (model.is2Door()) {
                btnRightResId = R.string.start_service;
            } else {
                btnRightResId = R.string.verify_code;
            }
        }

        if (model.isCanFinish()) {
            btnRightResId = R.string.stop_service;
        }
        if (model.isCanDel()) {
            btnRightResId = R.string.delete;
        }


        // R.string.blank means no flag matched, and the button is then hidden.
        viewHolder.setViewVisible(R.id.btn_right, btnRightResId == R.string.blank ? View.GONE : View.VISIBLE);


        viewHolder.setText(R.id.btn_right, btnRightResId);


        // Rows are recycled, so tags and listeners are reset on every bind; onClick depends on
        // each of these views carrying the current row's Order.
        viewHolder.getView(R.id.btn_right).setTag(model);
        viewHolder.getView(R.id.btn_right_refused).setTag(model);
        viewHolder.getView(R.id.rlyt_order_info).setTag(model);
        viewHolder.getView(R.id.iv_address_flag).setTag(model);

        viewHolder.getView(R.id.btn_right).setOnClickListener(this);
        viewHolder.getView(R.id.btn_right_refused).setOnClickListener(this);
        viewHolder.getView(R.id.rlyt_order_info).setOnClickListener(this);
        viewHolder.getView(R.id.iv_address_flag).setOnClickListener(this);

        viewHolder.getView(R.id.iv_message_btn).setOnClickListener(this);
        viewHolder.getView(R.id.iv_message_btn).setTag(model);


    }

    @Override
    public void onClick(View v) {
        Order order = (Order) v.getTag();

        switch (v.getId()) {
            case R.id.iv_message_btn:
                showCallWind(order);
                break;
            case R.id.iv_address_flag:
                navigation(order);
                break;
            case R.id.rlyt_order_info:
                toDetail(order);
                break;
            case R.id.btn_right_refused:
                refusedOrder(order);
                break;
            case R.id.btn_right:
                rightClickControl(order);
                break;
        }
    }


    /**
     * Shows the call popup for the order's user, passing the chat target, name, avatar and phone,
     * anchored to a new View made from the adapter's context.
     */
    private void showCallWind(Order order) {
        if (mCallPopWind == null) {
            mCallPopWind = CallPopwind.getInstance(mContext);
        }

        mCallPopWind.setTargetId(order.getTargetId(),
                order.getUserName(),
                order.getUserAvatar()).setUserPhone(order.getUserMobile())
                .showAsDropDown(new View(mContext));

    }

    /**
     * Does what the button's label says: acts on the first flag set, in the order delete, finish,
     * start, accept. When no flag is set, nothing is sent.
     */
    private void rightClickControl(Order info) {

        int controlCode;

        if (info.isCanDel()) {
            controlCode = 5;
        } else if (info.isCanFinish()) {
            controlCode = 3;
        } else if (info.isCanStart()) {
            if (info.is2Door()) {
                controlCode = 4;
            } else {
                // 到店服务需扫码验证
                mContext.startActivity(new Intent(mContext, CaptureActivity.class));
                return;
            }
        } else if (info.isCanAccept()) {
            controlCode = 2;
        } else {
            return;
        }
        // Only the four flag branches reach here. Store orders that are ready to start open the
        // scan screen instead and send nothing.
        changeOrderStatus(info.getId(), controlCode);

    }

    /**
     * Sends the change asynchronously. The returned Order is not used, and listeners learn the
     * result only through the event posted below.
     */
    private void changeOrderStatus(int orderId, int controlCode) {

        new OrderActionImpl().orderStatusChange(orderId, controlCode, new Callback<Order>() {
            @Override
            public void onSuccess(Order data) {
                // Success carries an empty message; failure carries the message passed to
                // onFailure.
                EventBus.getDefault().post(new OrderListOperationEvent(true, ""));
            }

            @Override
            public void onFailure(int errorCode, String message) {
                EventBus.getDefault().post(new OrderListOperationEvent(false, message));
            }
        });
    }

    /**
     * Passes the order's numeric id under the order_sn extra key.
     */
    private void toDetail(Order info) {
        Intent intent = new Intent(mContext, OrderDetailActivity.class);
        intent.putExtra("order_sn", info.getId());
        mContext.startActivity(intent);
    }

    /**
     * Opens the system map from the order's address text alone, with both coordinates set to zero.
     */
    private void navigation(Order info) {
        O2OUtils.openSysMap(mContext, new PointInfo().setX(0).setY(0).setAddress(info.getAddress()));
    }

    /**
     * Hands the order id to RefusedOrderDialogActivity under its KEY_ORDER_ID extra; the refusal
     * itself happens there.
     */
    private void refusedOrder(Order model) {
        Intent intent = new Intent(mContext, RefusedOrderDialogActivity.class);
        intent.putExtra(RefusedOrderDialogActivity.KEY_ORDER_ID, model.getId());
        mContext.startActivity(intent);
    }
}
