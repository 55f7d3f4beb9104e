/*
 * Drop-down popup around a ListView: the content view passed in must itself be the ListView, since
 * the constructor casts it, and callers attach an adapter and an item click listener through this
 * class.
 */
package com.tortalor.staff.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tortalor.staff.R;
import com.tortalor.staff.adapter.OrderTypeListAdapter;

public class ListPopWind extends PopupWindow{

    private ListView mListView;

    public ListPopWind(View contentView) {
        // Full width, height wrapping the list, and focusable so it takes key input.
        super(contentView,  ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mListView = (ListView) contentView;
        //点击外部 popup window 消失
        this.setTouchable(true);
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The divider-line colour fills the popup background behind the list.
        this.setBackgroundDrawable(contentView.getContext().getResources().getDrawable(R.color.colorDivideLine));
    }

    public  void setListAdapter(OrderTypeListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public ListPopWind setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Returns the popup so setup calls can be chained.
        mListView.setOnItemClickListener(listener);
        return this;
    }
}
