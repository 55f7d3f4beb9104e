/*
 * Event object reporting whether an order list operation succeeded, plus a failure reason that
 * stays null when none is given.
 */
package com.tortalor.staff.event;

public class OrderListOperationEvent {
    public static final String refresh_data = "refresh_data";
    private boolean mIsSuccess = false;
    private String mFailedReason = null;

    public OrderListOperationEvent(boolean isSuccess, String failedReason)
    {
        mIsSuccess = isSuccess;
        mFailedReason = failedReason;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public String getFailedReason() {
        return mFailedReason;
    }
}
