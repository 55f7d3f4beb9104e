/*
 * Keeps a photo grid in which clear and setList put a placeholder Photo with id -1 at the front,
 * drawn as the take-photo tile with no delete button. Real photos show their image and a delete
 * button that reports the photo id to the IPhotoMgr. removePhotoById drops a photo by id.
 */
package com.tortalor.staff.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raltedex.fwidget.base.CommonAdapter;
import com.raltedex.fwidget.helper.ViewHolder;
import com.raltedex.fwlibrary.utils.ArraysUtils;
import com.raltedex.seallibrary.model.Photo;
import com.tortalor.staff.R;
import com.tortalor.staff.utils.ImgUrl;

import java.util.List;

/**
 * 图片管理列表，首项为拍照入口
 */
public class PhotoListAdapter extends CommonAdapter<Photo> {
    /**
     * 图片管理事件回调
     */
    public interface IPhotoMgr {
        void onPhotoDel(int id);
    }

    /**
     * May be null; delete taps are then ignored.
     */
    private IPhotoMgr mIPhotoMgr;

    public PhotoListAdapter(Context context, List<Photo> datas) {
        super(context, datas, R.layout.item_photo);
    }

    public void setIPhotoMgr(IPhotoMgr listener) {
        this.mIPhotoMgr = listener;
    }

    public void removePhotoById(int photoId) {
        if (getCount() > 0) {
            for (Photo photo : mDatas) {
                if (photo.id == photoId) {
                    // Returning right after the removal ends the for-each loop before it touches
                    // the changed list again.
                    mDatas.remove(photo);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        Photo photo = new Photo();
        photo.id = -1;
        addItem(photo);
    }

    /**
     * Example: a list of three photos yields four items with the placeholder first; a null or
     * empty list yields the placeholder alone.
     */
    @Override
    public void setList(List<Photo> list) {
        mDatas.clear();
        Photo photo = new Photo();
        photo.id = -1;
        mDatas.add(photo);
        if (!ArraysUtils.isEmpty(list)) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder helper, final Photo item, int position) {
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.iv_image);
        if (item.id == -1) {
            simpleDraweeView.setImageResource(R.mipmap.bg_take_photo);
            // INVISIBLE keeps the delete area's space in the layout, and the hidden area takes no
            // taps.
            helper.setViewVisible(R.id.rl_del, View.INVISIBLE);
        } else {
            simpleDraweeView.setImageURI(ImgUrl.square4Url(item.image));
            helper.setViewVisible(R.id.rl_del, View.VISIBLE);
        }
        helper.getView(R.id.rl_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIPhotoMgr != null) {
                    mIPhotoMgr.onPhotoDel(item.id);
                }
            }
        });
    }
}
