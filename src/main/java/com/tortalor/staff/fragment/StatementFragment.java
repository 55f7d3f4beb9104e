/*
 * Shows a monthly report page by placing a WebViewFragment into fl_container when the view is
 * built. Afterwards, load points that child at the report URL for a given month.
 */
package com.tortalor.staff.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.raltedex.fwidget.base.BaseFragment;
import com.raltedex.seallibrary.comm.URLConstans;
import com.tortalor.staff.R;

import java.util.Calendar;

public class StatementFragment extends BaseFragment {

    private WebViewFragment mWebViewFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statement;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTag("F报表");
    }

    @Override
    protected void initView() {

        // Created with an empty URL, so nothing is shown until load is called.
        mWebViewFragment = WebViewFragment.newInstance("");

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_container, mWebViewFragment);
        // Allowing state loss lets the child be attached even after the host has saved its state;
        // such a commit can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Loads the report of the calendar's month (1 to 12). Before initView runs this call does nothing.
     */
    public void load(Calendar calendar)
    {
        if (mWebViewFragment != null)
        {
            // Calendar.MONTH counts from 0, so a March calendar yields 2 and appends 3 to
            // REPORT_URL.
            mWebViewFragment.loadUrl(URLConstans.REPORT_URL + (calendar.get(Calendar.MONTH) + 1));
        }
    }

}
