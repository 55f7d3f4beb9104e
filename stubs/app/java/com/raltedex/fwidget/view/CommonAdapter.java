/*
 * Stand-in for the maker's widget library (com.raltedex.fwidget), which can't be had: a list adapter over one
 * row layout with a typed row holder.
 */
package com.raltedex.fwidget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltedex.fwidget.base.DataAdapter;

import java.util.List;

public abstract class CommonAdapter<T, VH extends BaseViewHolder> extends DataAdapter<T> {

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    protected abstract VH initViewHolder(View view);

    protected abstract void bindData(View view, VH viewHolder, int position, T model);

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            view.setTag(initViewHolder(view));
        }
        bindData(view, (VH) view.getTag(), position, getItem(position));
        return view;
    }
}
