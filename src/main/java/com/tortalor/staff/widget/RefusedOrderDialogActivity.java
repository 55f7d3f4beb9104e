/*
 * Dialog-style activity that collects a reason for refusing an order and submits it. The order id
 * comes from the launching intent under KEY_ORDER_ID. Submit validates the reason, shows a
 * progress dialog, calls the refusal API and reports the outcome to other screens through an
 * OrderListOperationEvent on EventBus, closing the activity only on success.
 */
package com.tortalor.staff.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.raltedex.fwidget.view.JHDialog;
import com.raltedex.fwidget.view.ToastUtils;
import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.seallibrary.api.impl.OrderActionImpl;
import com.raltedex.seallibrary.model.Order;
import com.tortalor.staff.R;
import com.tortalor.staff.event.OrderListOperationEvent;
import com.ypy.eventbus.EventBus;

/**
 * 拒绝订单弹窗
 */

public class RefusedOrderDialogActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String KEY_ORDER_ID = "order_id";
    private Context mContext;

    private int mOrderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // -1 marks a missing extra; in that case no layout is set and the buttons never get
        // listeners.
        mOrderId = getIntent().getIntExtra(KEY_ORDER_ID, -1);
        if (mOrderId != -1) {
            setContentView(R.layout.dialog_refused_order);
            findViewById(R.id.btn_cancel).setOnClickListener(this);
            findViewById(R.id.btn_submit).setOnClickListener(this);
        }
    }

    private void refusedOrder() {
        String result = ((EditText) findViewById(R.id.et_refused_reason)).getText().toString();
        // Rejects empty and whitespace-only input: "   " trims to "" and shows the prompt instead
        // of submitting.
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(result.trim())) {
            ToastUtils.show(this, R.string.enter_refused_reason);
        } else {
            // Shows the shared progress dialog; both callbacks dismiss it.
            JHDialog.getInstance(getSupportFragmentManager(), getClass().getName());
            // The reason is sent as typed, without trimming.
            new OrderActionImpl().orderRefused(mOrderId, result, new Callback<Order>() {
                @Override
                public void onSuccess(Order data) {
                    JHDialog.dismissDialog();
                    EventBus.getDefault().post(new OrderListOperationEvent(true, ""));
                    finish();
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    JHDialog.dismissDialog();
                    // On failure the activity stays open with the typed reason so the user can
                    // submit again, and the server message travels with the event.
                    EventBus.getDefault().post(new OrderListOperationEvent(false, message));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_submit:
                refusedOrder();
                break;
            default:
                break;
        }
    }
}
