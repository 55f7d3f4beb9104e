/*
 * Tab item for the evaluation screen that shows a name and a count in parentheses, with an
 * indicator view and text colour that switch with selection. The child layout is inflated once at
 * construction and its three views are kept in fields that the setters then update.
 */
package com.tortalor.staff.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortalor.staff.R;

/**
 * 评价tab页
 */

public class EvaluateTabLayout extends LinearLayout {

    private TextView mTvName;
    private TextView mTvNum;
    private View mVSelected;

    public EvaluateTabLayout(Context context) {
        super(context);
        initView(context);
    }

    public EvaluateTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // In the layout editor nothing is inflated, so the three view fields stay null there and
        // the setters cannot be used.
        if (!isInEditMode()) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_tab_evaluete, null);
            addView(view);

            mTvName = (TextView) view.findViewById(R.id.tv_evalute_name);
            mTvNum = (TextView) view.findViewById(R.id.tv_evalute_num);
            mVSelected = view.findViewById(R.id.v_selected);
        }
    }

    @Override
    public void setSelected(boolean bSelected) {
        // INVISIBLE rather than GONE keeps the indicator's space, so the tab keeps its size when
        // selection changes.
        mVSelected.setVisibility(bSelected ? VISIBLE : INVISIBLE);
        if (bSelected) {
            mTvNum.setTextColor(getResources().getColor(R.color.colorTabSelectedText));
            mTvName.setTextColor(getResources().getColor(R.color.colorTabSelectedText));
        } else {
            mTvNum.setTextColor(getResources().getColor(R.color.colorTabText));
            mTvName.setTextColor(getResources().getColor(R.color.colorTabText));
        }
    }

    public void setName(String name) {
        mTvName.setText(name);
    }

    public void setCount(int count) {
        // For example, a count of 12 shows as "(12)".
        mTvNum.setText("(" + count + ")");
    }
}
