/*
 * Stand-in for the maker's widget library (com.raltedex.fwidget), which can't be had: what both
 * CommonAdapters share, a list adapter over mDatas.
 */
package com.raltedex.fwidget.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class DataAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected final int mLayoutId;

    public DataAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
