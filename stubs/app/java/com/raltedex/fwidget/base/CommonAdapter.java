/*
 * Stand-in for the maker's widget library (com.raltedex.fwidget), which can't be had: a list adapter over one
 * row layout; subclasses fill a row in convert().
 */
package com.raltedex.fwidget.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raltedex.fwidget.helper.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends DataAdapter<T> {

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public abstract void convert(ViewHolder helper, T item, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void setList(List<T> list) {
        mDatas.clear();
        addAll(list);
    }
}
