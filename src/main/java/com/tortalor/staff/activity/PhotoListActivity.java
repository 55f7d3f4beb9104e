/*
 * Shows the user's photos in a grid and lets them add or delete one. Tapping the add cell opens a
 * camera-or-gallery chooser; the picked image goes through CropHelper, which reports back through
 * the CropHandler methods here. onPhotoCropped uploads the crop with OSSUtils, registers the
 * returned URL with addPhoto, and adds the photo to the grid only after both steps succeed.
 * Deletion comes through the adapter's IPhotoMgr callback, and the grid drops a photo only after
 * the server confirms.
 */
package com.tortalor.staff.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.raltedex.fwidget.view.JHDialog;
import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.seallibrary.api.impl.UserCenterActionImpl;
import com.raltedex.seallibrary.model.Photo;
import com.tortalor.staff.R;
import com.tortalor.staff.adapter.PhotoListAdapter;
import com.tortalor.staff.utils.OSSUtils;
import com.tortalor.staff.utils.zxing.crop.CropHandler;
import com.tortalor.staff.utils.zxing.crop.CropHelper;
import com.tortalor.staff.utils.zxing.crop.CropParams;
import com.tortalor.staff.widget.ImageSwitcherPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的照片：首格拍照或从相册添加，裁剪上传后加入；每张可删除
 */
public class PhotoListActivity extends SimpleToolBarActivity implements CropHandler, PhotoListAdapter.IPhotoMgr,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private UserCenterActionImpl mAction;
    private PhotoListAdapter mAdapter;
    private CropParams mCropParams;
    private ImageSwitcherPopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        setTitle(R.string.my_photo);
        setPageTag("A我的照片");
        // Upload setup must run before any onPhotoCropped call reaches OSSUtils.save.
        OSSUtils.init(getApplicationContext());
        mAction = new UserCenterActionImpl(this);
        mCropParams = new CropParams();
        // Crops are requested at 600 by 600 pixels.
        mCropParams.outputX = 600;
        mCropParams.outputY = 600;
        mAdapter = new PhotoListAdapter(this, new ArrayList<Photo>());
        // The grid is set up with null until the photo request returns and setList runs again with
        // the data.
        mAdapter.setList(null);
        mAdapter.setIPhotoMgr(this);
        GridView gridView = mViewFinder.find(R.id.gv_list);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        JHDialog.getInstance(getSupportFragmentManager(), getClass().getName());
        mAction.photoList(new Callback<List<Photo>>() {
            @Override
            public void onSuccess(List<Photo> data) {
                JHDialog.dismissDialog();
                mAdapter.setList(data);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                JHDialog.dismissDialog();
                showToast(message);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the cell whose Photo id is -1 opens the chooser; tapping a real photo does nothing
        // here.
        if (mAdapter.getItem(position).id == -1) {
            // A new popup is built on each tap and kept in the field so onClick can dismiss it.
            mPopupWindow = new ImageSwitcherPopupWindow(this, this, getClass().getName());
            mPopupWindow.show(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photograph:
                // Each branch dismisses the popup that onItemClick stored, then starts the picker.
                mPopupWindow.dismiss();
                // The camera writes to mCropParams.uri, the location the crop step reads from.
                startActivityForResult(CropHelper.buildCaptureIntent(mCropParams.uri), CropHelper.REQUEST_CAMERA);
                break;
            case R.id.photo_album:
                mPopupWindow.dismiss();
                startActivityForResult(CropHelper.buildGalleryIntent(), CropHelper.REQUEST_GALLERY);
                break;
            case R.id.cancel:
                mPopupWindow.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to CropHelper, which answers through the CropHandler methods
        // below.
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        JHDialog.getInstance(getSupportFragmentManager(), getClass().getName());
        // Two steps: upload the local file, then register the returned URL. The dialog stays up
        // across both and is dismissed by whichever step ends the flow.
        OSSUtils.save(uri.getPath(), new SaveCallback() {
            @Override
            public void onSuccess(String url) {
                mAction.addPhoto(url, new Callback<Photo>() {
                    @Override
                    public void onSuccess(Photo data) {
                        JHDialog.dismissDialog();
                        // The adapter gets the server's Photo with its new id, so a later delete
                        // sends that id.
                        mAdapter.addItem(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        JHDialog.dismissDialog();
                        showToast(message);
                    }
                });
            }

            @Override
            public void onProgress(String objectKey, int byteCount, int totalSize) {
            }

            @Override
            public void onFailure(String objectKey, OSSException e) {
                // On upload failure addPhoto is never called and the grid is unchanged.
                JHDialog.dismissDialog();
                showToast(e.getMessage());
            }
        });
    }

    @Override
    public void onPhotoDel(final int id) {
        JHDialog.getInstance(getSupportFragmentManager(), getClass().getName());
        mAction.delPhoto(id, new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                JHDialog.dismissDialog();
                // Removed only on success; on failure the grid keeps the photo.
                mAdapter.removePhotoById(id);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                JHDialog.dismissDialog();
                showToast(message);
            }
        });
    }

    @Override
    public void onCropCancel() {
    }

    @Override
    public void onCropFailed(String message) {
        showToast(message);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    protected void onDestroy() {
        // Clears the cached crop file held in cropResult when the screen is destroyed.
        CropHelper.clearCachedCropFile(mCropParams.cropResult);
        super.onDestroy();
    }
}
