/*
 * Binds OrderTypeListAdapter.ViewHolder. bind looks up the required tv_type_name view in the
 * source and stores it in tvTypeName, and unbind sets that field back to null.
 */
package com.tortalor.staff.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.tortalor.staff.R;

public class OrderTypeListAdapter$ViewHolder$$ViewBinder<T extends OrderTypeListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type_name, "field 'tvTypeName'");
    target.tvTypeName = finder.castView(view, R.id.tv_type_name, "field 'tvTypeName'");
  }

  @Override
  public void unbind(T target) {
    target.tvTypeName = null;
  }
}
