/*
 * Generated binding for CallPopwind: bind looks up each view by resource id in the given source,
 * casts it and stores it in the matching field of the target, and unbind clears those same fields.
 * CallPopwind calls bind in its constructor and unbind in dismiss.
 */
package com.tortalor.staff.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tortalor.staff.R;

public class CallPopwind$$ViewBinder<T extends CallPopwind> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so every id
    // listed here must exist in the popup's layout.
    view = finder.findRequiredView(source, R.id.iv_message_btn, "field 'mIvMessageBtn'");
    target.mIvMessageBtn = finder.castView(view, R.id.iv_message_btn, "field 'mIvMessageBtn'");
    view = finder.findRequiredView(source, R.id.tv_send_message, "field 'mTvSendMessage'");
    target.mTvSendMessage = finder.castView(view, R.id.tv_send_message, "field 'mTvSendMessage'");
    view = finder.findRequiredView(source, R.id.iv_call_number_btn, "field 'mIvCallNumberBtn'");
    target.mIvCallNumberBtn = finder.castView(view, R.id.iv_call_number_btn, "field 'mIvCallNumberBtn'");
    view = finder.findRequiredView(source, R.id.tv_call_number, "field 'mTvCallNumber'");
    target.mTvCallNumber = finder.castView(view, R.id.tv_call_number, "field 'mTvCallNumber'");
    view = finder.findRequiredView(source, R.id.blank_view, "field 'mBlankView'");
    // The blank area is kept as a plain View, so it needs no cast.
    target.mBlankView = view;
  }

  @Override
  public void unbind(T target) {
    // Clears only the references held by the target; the views and their listeners are left as
    // they are.
    target.mIvMessageBtn = null;
    target.mTvSendMessage = null;
    target.mIvCallNumberBtn = null;
    target.mTvCallNumber = null;
    target.mBlankView = null;
  }
}
