/*
 * Mutable event holding a search type code and a search key. Each setter returns the same
 * instance, so calls can be chained.
 */
package com.tortalor.staff.event;

public class OrderListSeekEvent {
    private int     mSeekType;
    private String  mSeekKey;

    public OrderListSeekEvent(int seekType, String seekKey)
    {
        mSeekType = seekType;
        mSeekKey = seekKey;
    }

    public int getmSeekType() {
        return mSeekType;
    }

    public OrderListSeekEvent setmSeekType(int mSeekType) {
        this.mSeekType = mSeekType;
        return this;
    }

    public String getmSeekKey() {
        return mSeekKey;
    }

    public OrderListSeekEvent setmSeekKey(String mSeekKey) {
        this.mSeekKey = mSeekKey;
        return this;
    }
}
