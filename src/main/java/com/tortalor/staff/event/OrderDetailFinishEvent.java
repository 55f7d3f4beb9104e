/*
 * Event object carrying one flag that tells a receiver whether it needs to finish.
 */
package com.tortalor.staff.event;

public class OrderDetailFinishEvent {
    private boolean mIsNeedFinish = false;

    public OrderDetailFinishEvent(boolean isNeedFinish)
    {
        mIsNeedFinish = isNeedFinish;
    }

    public boolean isNeedFinish() {
        return mIsNeedFinish;
    }
}
