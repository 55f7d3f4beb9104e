/*
 * Mutable map point holding two coordinates and an address. Each setter returns this, so calls
 * chain, as in new PointInfo().setX(1).setY(2).setAddress(a).
 */
package com.raltedex.seallibrary.model;

/**
 * 地图上的点
 */
public class PointInfo {
    private double x;
    private double y;
    private String address;

    public double getX() {
        return x;
    }

    public PointInfo setX(double x) {
        this.x = x;
        return this;
    }

    public double getY() {
        return y;
    }

    public PointInfo setY(double y) {
        this.y = y;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public PointInfo setAddress(String address) {
        this.address = address;
        return this;
    }
}
