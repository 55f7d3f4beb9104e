/*
 * Binds each string of the list to the row's image view as a square thumbnail. The edge is the
 * evaluate_item_image dimension in pixels, which ImgUrl.squareUrl sends to the image host as the w
 * and h query parameters.
 */
package com.tortalor.staff.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raltedex.fwidget.base.CommonAdapter;
import com.raltedex.fwidget.helper.ViewHolder;
import com.tortalor.staff.R;
import com.tortalor.staff.utils.ImgUrl;

import java.util.List;

/**
 * 方形图片列表
 */
public class SquareImageListAdapter extends CommonAdapter<String> {

    public SquareImageListAdapter(Context context, List<String> datas) {
        super(context, datas, R.layout.item_square_image);
    }

    @Override
    public void convert(ViewHolder helper, String item, int position) {
        SimpleDraweeView iv = helper.getView(R.id.iv_image);
        // An empty or null string gives Uri.EMPTY instead of a parsed address.
        iv.setImageURI(ImgUrl.squareUrl(R.dimen.evaluate_item_image, item));
    }
}
