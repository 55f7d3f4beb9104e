/*
 * Lists order types and highlights the one whose getOrderWayValue equals the selected id, with
 * theme-colored text on a white background; the others get normal text on grey. Rows are bound
 * through a ViewHolder whose tvTypeName is filled by ButterKnife's @Bind.
 */
package com.tortalor.staff.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.raltedex.fwidget.view.BaseViewHolder;
import com.raltedex.fwidget.view.CommonAdapter;
import com.tortalor.staff.R;
import com.tortalor.staff.model.OrderType;

import java.util.ArrayList;

/**
 * 订单类型列表
 */
public class OrderTypeListAdapter extends CommonAdapter<OrderType,OrderTypeListAdapter.ViewHolder> {


    /**
     * Stays -1 until setSelectedId is called, and is compared with each type's getOrderWayValue.
     */
    private int mSelectedId = -1;

    public OrderTypeListAdapter(Context context, ArrayList<OrderType> data) {
        super(context, data, R.layout.item_list_order_type);
    }


    /**
     * Does not refresh the list, so visible rows change color only on their next bind.
     */
    public void setSelectedId(int selectedId) {
        mSelectedId = selectedId;
    }

    @Override
    protected ViewHolder initViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindData(View view, ViewHolder viewHolder, int position, OrderType model) {
        viewHolder.tvTypeName.setText(model.getOrderWay());
        viewHolder.tvTypeName.setTextColor(mContext.getResources().getColor(
                mSelectedId == model.getOrderWayValue() ?
                        R.color.theme : R.color.colorText));

        view.setBackgroundColor(mContext.getResources().getColor(
                mSelectedId == model.getOrderWayValue() ?
                        R.color.white : R.color.theme_bg_grey));


    }


    class ViewHolder extends BaseViewHolder {
        @Bind(R.id.tv_type_name)
        TextView tvTypeName;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
