/*
 * Shows each Rate as a review row and passes taps back out. convert binds the reviewer, text, time
 * and service name, plus the optional reply and image grid, and wires the reply, chat and image
 * taps. A reply tap goes to the IReplyListener with the rate id. Once a reply is written,
 * setRelpay finds the rate by id, stores the reply and redraws, which hides the reply button.
 */
package com.tortalor.staff.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raltedex.fwidget.base.CommonAdapter;
import com.raltedex.fwidget.helper.ViewHolder;
import com.raltedex.fwlibrary.utils.ArraysUtils;
import com.raltedex.seallibrary.model.Rate;
import com.tortalor.staff.R;
import com.tortalor.staff.activity.ViewImageActivity;
import com.tortalor.staff.im.ImHelper;
import com.tortalor.staff.utils.ImgUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表
 */
public class EvaluateListAdapter extends CommonAdapter<Rate> {

    /**
     * Receives the id of the rate whose reply button was tapped.
     */
    public interface IReplyListener {
        void onReply(int rateId);
    }

    /**
     * May stay null; reply taps are then ignored.
     */
    private IReplyListener mIReplyListener;

    public EvaluateListAdapter(Context context, List<Rate> datas) {
        super(context, datas, R.layout.item_list_evaluate);
    }

    public void setIReplyListener(IReplyListener listener) {
        this.mIReplyListener = listener;
    }

    @Override
    public void convert(final ViewHolder helper, final Rate item, int position) {
        SimpleDraweeView iv = helper.getView(R.id.iv_user_head);
        iv.setImageURI(ImgUrl.squareUrl(R.dimen.evaluate_item_head, item.getAvatar()));
        helper.setText(R.id.tv_user_name, item.getUserName());
        helper.setText(R.id.tv_evaluate_content, item.getContent());
        helper.setText(R.id.tv_evaluate_time, item.getCreateTime());
        helper.setText(R.id.tv_evaluate_service_name, item.getGoodsName());
        // The reply line is hidden when there is no reply text, and shown again when a recycled
        // row binds a rate that has one.
        if (TextUtils.isEmpty(item.getReply())) {
            helper.getView(R.id.tv_reply_content).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_reply_content).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_reply_content, item.getReply());
        }
        // Visible only while the rate allows a reply; setRelpay clears that flag after replying.
        helper.setViewVisible(R.id.iv_reply, item.isCanReply() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.iv_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIReplyListener != null) {
                    mIReplyListener.onReply(item.getId());
                }
            }
        });

        helper.getView(R.id.iv_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImHelper.startChat(mContext, item.getTargetId(), item.getUserName(), item.getAvatar());
            }
        });

        // With no images the grid is hidden; otherwise a fresh SquareImageListAdapter is built for
        // the rate's images on every bind.
        if (ArraysUtils.isEmpty(item.getImages())) {
            helper.setViewVisible(R.id.gv_evaluate_image, View.GONE);
        } else {
            SquareImageListAdapter adapter = new SquareImageListAdapter(mContext, item.getImages());
            GridView gv = helper.getView(R.id.gv_evaluate_image);
            gv.setVisibility(View.VISIBLE);
            gv.setAdapter(adapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Opens the image viewer on a new ArrayList of the rate's images, starting at
                    // the tapped position i.
                    ViewImageActivity.start(mContext, new ArrayList<>(item.getImages()), i);
                }
            });
        }
    }

    /**
     * Linear search that returns the first rate with the given id, or null when none matches or
     * the list is empty.
     */
    public Rate getItemById(int rateId) {
        if (getCount() > 0) {
            for (Rate rate : mDatas) {
                if (rate.getId() == rateId) {
                    return rate;
                }
            }

        }
        return null;
    }

    /**
     * Example: after replying to rate 7, rate 7 gets the content as its reply and stops accepting
     * replies, so after the redraw its reply line shows and its reply button is gone. Unknown ids
     * change nothing.
     */
    public void setRelpay(int rateId, String content) {
        Rate rate = getItemById(rateId);
        if (rate != null) {
            rate.setReply(content);
            rate.setIsCanReply(false);
            notifyDataSetChanged();
        }
    }
}
