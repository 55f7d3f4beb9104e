/*
 * Stand-in for the maker's widget library (com.raltedex.fwidget), which can't be had: a paged grid that asks its
 * OnLoadNextListener for the next page when it is scrolled to the end while Idle. No footer view is
 * drawn: a state applies at once, and the delay is ignored.
 */
package com.raltedex.fwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

public class PageStaggeredGridView extends GridView implements AbsListView.OnScrollListener {

    private OnLoadNextListener mLoadNextListener;
    private LoadingFooter.State mState = LoadingFooter.State.Idle;

    public PageStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setLoadNextListener(OnLoadNextListener listener) {
        mLoadNextListener = listener;
    }

    public void setState(LoadingFooter.State state, long delay) {
        mState = state;
    }

    public LoadingFooter.State getState() {
        return mState;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && mState == LoadingFooter.State.Idle && mLoadNextListener != null) {
            mLoadNextListener.onLoadNext();
        }
    }
}
