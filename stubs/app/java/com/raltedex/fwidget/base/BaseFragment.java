/*
 * Stand-in for the maker's widget library (com.raltedex.fwidget), which can't be had: a support Fragment that
 * inflates getLayoutId(), gives mViewFinder over it, then calls initView().
 */
package com.raltedex.fwidget.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltedex.fwidget.view.ToastUtils;

public abstract class BaseFragment extends Fragment {

    protected ViewFinder mViewFinder;
    protected String mPageTag;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mViewFinder = new ViewFinder(view);
        initView();
        return view;
    }

    public void setPageTag(String pageTag) {
        mPageTag = pageTag;
    }

    public void showToast(String message) {
        ToastUtils.show(getActivity(), message);
    }

    public void startActivity(Class<?> activityClass) {
        startActivity(new Intent(getActivity(), activityClass));
    }
}
