/*
 * Issues the order requests: paged list, single detail, status change, refusal and in-store code
 * verification. Every call except list returns the affected Order.
 */
package com.raltedex.seallibrary.api.impl;

import com.google.gson.reflect.TypeToken;
import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.seallibrary.model.Order;

import java.util.List;

/**
 * 订单：列表、详情、状态变更（2 接单，4 开始上门服务，3 完成，5 删除）、拒单与到店验证
 */
public class OrderActionImpl extends BaseActionImpl {

    /**
     * @param type 0 全部，1 上门，2 到店
     */
    public void list(int type, int page, Callback<List<Order>> callback) {
        // A TypeToken is needed because List<Order>.class cannot carry the element type; the
        // anonymous subclass keeps it so the response can be parsed as a list.
        post("order.list", new TypeToken<List<Order>>() {}.getType(), callback, "type", type, "page", page);
    }

    public void detail(int orderId, Callback<Order> callback) {
        post("order.detail", Order.class, callback, "id", orderId);
    }

    public void orderStatusChange(int orderId, int code, Callback<Order> callback) {
        // code is passed through unchanged as the target status; the class comment lists its
        // values.
        post("order.status", Order.class, callback, "id", orderId, "code", code);
    }

    public void orderRefused(int orderId, String reason, Callback<Order> callback) {
        post("order.refuse", Order.class, callback, "id", orderId, "reason", reason);
    }

    /**
     * 到店订单扫描顾客二维码开始服务
     */
    public void verify(String code, Callback<Order> callback) {
        // The scanned text is sent as-is under "code"; CaptureActivity calls this with the decoded
        // QR text.
        post("order.verify", Order.class, callback, "code", code);
    }
}
