/*
 * Read-only order model parsed from the order requests. Getters expose each field, the canXxx
 * flags tell the UI which actions to offer, and is2Door derives the service kind from serviceType.
 */
package com.raltedex.seallibrary.model;

/**
 * 订单；canXxx 为服务端按订单状态给出的可用操作，serviceType 1 上门、2 到店
 */
public class Order {
    private int id;
    /**
     * sn is kept apart from id; the order requests in OrderActionImpl send id, not sn.
     */
    private String sn;
    private String goodsName;
    /**
     * Kept as the server's string; it is not parsed into a date here.
     */
    private String appointment;
    private String orderStatusStr;
    private String userName;
    private String userMobile;
    private String userAvatar;
    private String targetId;
    private String address;
    private String sellerName;
    /**
     * Money values are doubles as received; this class does no rounding.
     */
    private double totalFee;
    private double commissionFee;
    private int serviceType;
    /**
     * The five canXxx flags can only come from the parsed response, since no setter or logic here
     * changes them.
     */
    private boolean canAccept;
    private boolean canStart;
    private boolean canFinish;
    private boolean canDel;
    private boolean canRefuse;

    public int getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getAppointment() {
        return appointment;
    }

    public String getOrderStatusStr() {
        return orderStatusStr;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getAddress() {
        return address;
    }

    public String getSellerName() {
        return sellerName;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public double getCommissionFee() {
        return commissionFee;
    }

    public boolean isCanAccept() {
        return canAccept;
    }

    public boolean isCanStart() {
        return canStart;
    }

    public boolean isCanFinish() {
        return canFinish;
    }

    public boolean isCanDel() {
        return canDel;
    }

    public boolean isCanRefuse() {
        return canRefuse;
    }

    /**
     * Only serviceType 1 counts as at-door. For example, serviceType 2 or 0 returns false.
     */
    public boolean is2Door() {
        return serviceType == 1;
    }
}
