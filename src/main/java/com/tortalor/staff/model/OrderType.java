/*
 * Immutable pair of a filter's display label and the integer value that goes with it.
 */
package com.tortalor.staff.model;

/**
 * 订单筛选类型：0 全部，1 上门，2 到店
 */
public class OrderType {
    private String orderWay;
    private int orderWayValue;

    public OrderType(String orderWay, int orderWayValue) {
        this.orderWay = orderWay;
        this.orderWayValue = orderWayValue;
    }

    public String getOrderWay() {
        return orderWay;
    }

    public int getOrderWayValue() {
        return orderWayValue;
    }
}
