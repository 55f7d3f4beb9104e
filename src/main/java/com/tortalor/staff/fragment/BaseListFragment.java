/*
 * Base fragment for a paged grid with pull-to-refresh, where subclasses supply the adapter, fetch
 * one page per request and turn each response into rows. initData, which swipe refresh also calls,
 * resets to page 1 and marks a refresh, and onLoadNext moves to the next page. Both reach
 * requestData through loadData with the shared CallBackHandler. The handler clears old rows only
 * on a refresh, appends the new rows, and sets the footer to TheEnd when a page has fewer than 20
 * rows. mDiscardData stops responses that arrive after onDestroyView from touching the views.
 */
package com.tortalor.staff.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.raltedex.fwidget.base.BaseFragment;
import com.raltedex.fwidget.base.CommonAdapter;
import com.raltedex.fwidget.view.LoadingFooter;
import com.raltedex.fwidget.view.OnLoadNextListener;
import com.raltedex.fwidget.view.PageStaggeredGridView;
import com.raltedex.fwidget.view.ToastUtils;
import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.fwlibrary.utils.ArraysUtils;
import com.tortalor.staff.R;

import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, OnLoadNextListener {

    protected SwipeRefreshLayout    mSwipeLayout;
    protected PageStaggeredGridView mGridView;
    protected CommonAdapter         mAdapter;
    protected ViewGroup             mContent;

    /**
     * Created in initView, and loadData hands it to requestData, so initView has to run before
     * initData.
     */
    private CallBackHandler         mCallBackHandler;

    /**
     * True from initData until the first response, and tells the handler whether to replace rows
     * or append to them.
     */
    private boolean                 mIsRefreshing = false;

    /**
     * Set when the view is destroyed and reset when a new view is created, so late callbacks are
     * ignored.
     */
    private boolean                 mDiscardData = false;

    /**
     * One-based page number, passed to requestData as it is.
     */
    protected int                   mCurrentPageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset here because the fragment can get a new view after onDestroyView set the flag.
        mDiscardData = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view is kept so addTopView can insert a header into it.
        mContent = (ViewGroup)view;
    }

    @Override
    protected void initView() {
        mSwipeLayout = mViewFinder.find(R.id.sp_container);
        mGridView = mViewFinder.find(R.id.gv_list);
        mSwipeLayout.setOnRefreshListener(this);
        mGridView.setLoadNextListener(this);

        mCallBackHandler = new CallBackHandler();
    }


    @Override
    public void onRefresh() {

        initData();
    }


    private void setRefreshing(boolean refreshing) {
        mIsRefreshing = refreshing;
        Log.e("setRefreshing()", "" + refreshing);
        mSwipeLayout.setRefreshing(refreshing);
    }

    protected void initData() {
        setRefreshing(true);
        mCurrentPageIndex = 1;
        // The adapter is built once, and rebuilt from setAdapter only when there is none yet or
        // the grid has no adapter attached.
        if (mAdapter == null || mGridView.getAdapter() == null) {
            mAdapter = setAdapter();
            mGridView.setAdapter(mAdapter);
            mGridView.setEmptyView(mViewFinder.find(android.R.id.empty));
        }

        loadData();
    }

    private void loadData()
    {
        // Shows the loading footer before the request, and the response later switches it to
        // TheEnd or Idle.
        mGridView.setState(LoadingFooter.State.Loading, 100);
        requestData(mCurrentPageIndex, mCallBackHandler);
    }

    @Override
    public void onLoadNext() {
        // Advanced before the request, and onFailure steps it back if this page fails.
        mCurrentPageIndex++;

        loadData();
        mGridView.setState(LoadingFooter.State.Loading, 100);
    }

    protected void addTopView(View topView) {
        // An UNSPECIFIED spec with size 0 lets the view report its natural height, which then
        // becomes the header height.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        topView.measure(w, h);
        int height = topView.getMeasuredHeight();
        addTopView(topView, height);
    }

    /**
     * @param topView   置顶布局
     * @param viewHeight    指定高度
     */
    protected void addTopView(View topView, int viewHeight) {

        // The header gets full width and the given height, and the refresh layout is placed below
        // it by id, so topView needs its own id for the BELOW rule to take effect.
        RelativeLayout.LayoutParams headViewLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, viewHeight);
        RelativeLayout.LayoutParams mRefreshLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRefreshLp.addRule(RelativeLayout.BELOW, topView.getId());
        mSwipeLayout.setLayoutParams(mRefreshLp);
        topView.setLayoutParams(headViewLp);
        mContent.addView(topView);
    }

    /**
     * Unchecked cast where the caller chooses the type, so a wrong type fails with
     * ClassCastException where the result is assigned.
     */
    protected <X extends CommonAdapter> X getAdapter() {
        return (X) mAdapter;
    }

    /**
     * Maps one response to its rows, and an empty result ends paging.
     */
    protected abstract List deliveryResult(T result);

    /**
     * Implementations must report the outcome to callback, and currentPage starts at 1.
     */
    protected abstract void requestData(int currentPage, Callback<T> callback);

    /**
     * Called lazily from initData, not during construction.
     */
    protected abstract CommonAdapter setAdapter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDiscardData = true;
    }

    class CallBackHandler implements Callback<T> {
        @Override
        public void onSuccess(T data) {
            if (!mDiscardData) {
                // On a refresh the old rows are dropped only once the new data arrives, so the
                // list keeps showing them while loading.
                if (mIsRefreshing) {
                    setRefreshing(false);
                    mAdapter.clear();
                }

                List temp = deliveryResult(data);
                if (!ArraysUtils.isEmpty(temp)) {
                    mAdapter.addAll(temp);
                }
                // fewer than a full page means there is nothing more to load
                if (ArraysUtils.isEmpty(temp) || 20 > temp.size()) {
                    // For example, a page of 7 rows ends paging, while exactly 20 rows leaves the
                    // footer Idle so another page can load.
                    mGridView.setState(LoadingFooter.State.TheEnd, 1000);
                } else {
                    mGridView.setState(LoadingFooter.State.Idle, 1000);
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String message) {
            // Failures arriving after onDestroyView are ignored too. Existing rows stay. A failed
            // next page steps the index back so the retry asks for the same page. The footer goes
            // back to Idle so loading can be triggered again.
            if (!mDiscardData) {
                if (mIsRefreshing)
                    setRefreshing(false);
                else
                    mCurrentPageIndex--;
                ToastUtils.show(getActivity(), message);
                mGridView.setState(LoadingFooter.State.Idle, 1000);
            }
        }
    }
}
