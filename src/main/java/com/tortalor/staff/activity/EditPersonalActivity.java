/*
 * Screen for editing the cached user's name and avatar, filled from the UserInfo stored in
 * preferences. Tapping the photo opens a picker popup that starts a camera or gallery request.
 * onActivityResult passes each result to CropHelper, which reports back to onPhotoCropped with a
 * crop of 200 by 200. The cropped image is shown at once and uploaded through OSSUtils, and the
 * string the upload returns is stored as the photo view's tag. Saving sends the name plus that
 * tag, or the old avatar if there is no tag, to updateUserInfo and refreshes the cached user on
 * success.
 */
package com.tortalor.staff.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.raltedex.fwidget.view.JHDialog;
import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.fwlibrary.utils.KeyboardUtils;
import com.raltedex.fwlibrary.utils.PreferenceUtils;
import com.raltedex.seallibrary.api.impl.UserCenterActionImpl;
import com.raltedex.seallibrary.model.UserInfo;
import com.tortalor.staff.R;
import com.tortalor.staff.utils.O2OUtils;
import com.tortalor.staff.utils.OSSUtils;
import com.tortalor.staff.utils.zxing.crop.CropHandler;
import com.tortalor.staff.utils.zxing.crop.CropHelper;
import com.tortalor.staff.utils.zxing.crop.CropParams;
import com.tortalor.staff.widget.ImageSwitcherPopupWindow;

public class EditPersonalActivity extends BaseToolBarActivity implements CropHandler {
    private SimpleDraweeView mSDVPhoto;
    private EditText mEdName;
    private UserCenterActionImpl mUserCenterAction;
    private UserInfo mUserInfo;
    /**
     * Shared with CropHelper through getCropParams; its uri goes into the capture intent, and its
     * cropResult goes to CropHelper.clearCachedCropFile in onDestroy.
     */
    private CropParams mCropParams;
    private ImageSwitcherPopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal);
        initView();
        setPageTag("A更改个人信息");
        // Prepares OSSUtils, which onPhotoCropped uses to upload the cropped image.
        OSSUtils.init(getApplicationContext());
    }

    private void initView() {
        mSDVPhoto = mViewFinder.find(R.id.SDV_select_photo);
        mSDVPhoto.setOnClickListener(this);
        mViewFinder.onClick(R.id.ib_clean, this);
        mEdName = mViewFinder.find(R.id.ed_name_edit);
        mUserCenterAction = new UserCenterActionImpl(this);
        setTitle(getString(R.string.edit_personal));
        mIvLeft.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(getString(R.string.seve));
        mCropParams = new CropParams();
        initViewData();
        mCropParams.outputX = 200;
        mCropParams.outputY = 200;
    }

    private void initViewData() {
        // Expects a cached UserInfo with avatar, mobile and name; the name's length places the
        // cursor at its end.
        mUserInfo = PreferenceUtils.getObject(this, UserInfo.class);
        mSDVPhoto.setImageURI(Uri.parse(mUserInfo.avatar));
        TextView mobile = mViewFinder.find(R.id.tv_mobile_edit);
        mobile.setText(mUserInfo.mobile);
        mEdName.setText(mUserInfo.name);
        mEdName.setSelection(mUserInfo.name.length());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.SDV_select_photo:
                // The popup gets this activity as its click listener, so its photograph,
                // photo_album and cancel buttons arrive in this same switch, and mPopupWindow is
                // already set when they do.
                mPopupWindow = new ImageSwitcherPopupWindow(EditPersonalActivity.this, this, getClass().getName());
                mPopupWindow.show(v);
                break;
            case R.id.ib_clean:
                mEdName.setText("");
                break;
            case R.id.photograph:
                mPopupWindow.dismiss();

                // 拍照
                startActivityForResult(CropHelper.buildCaptureIntent(mCropParams.uri), CropHelper.REQUEST_CAMERA);
                break;
            case R.id.photo_album:
                mPopupWindow.dismiss();
                // 从相册选择
                startActivityForResult(CropHelper.buildGalleryIntent(), CropHelper.REQUEST_GALLERY);

                break;
            case R.id.cancel:
                mPopupWindow.dismiss();
                break;
        }
    }

    @Override
    protected void onClickIvRight() {
        super.onClickIvRight();
        KeyboardUtils.hideSoftInput(this);
        String newUserName = mEdName.getText().toString().trim();
        // The trimmed name needs at least 2 characters: " A " becomes "A" and is rejected.
        if (newUserName.length() < 2) {
            showToast(getString(R.string.name_error));
            mEdName.setSelection(newUserName.length());
            mEdName.requestFocus();
        } else {
            String newAvatar;
            // The tag is set only after an upload succeeds; until then the cached avatar is sent
            // unchanged.
            if (mSDVPhoto.getTag() == null) {
                newAvatar = mUserInfo.avatar;
            } else {
                newAvatar = mSDVPhoto.getTag().toString();
            }
            if (TextUtils.isEmpty(newAvatar)) {
                showToast(getString(R.string.not_found_photo));
            } else {
                JHDialog.getInstance(getSupportFragmentManager(), this.getClass()
                        .getName());
                mUserCenterAction.updateUserInfo(newUserName, newAvatar,
                        new Callback<UserInfo>() {
                            @Override
                            public void onSuccess(UserInfo data) {
                                JHDialog.dismissDialog();
                                // A null result only closes the dialog; the screen stays open with
                                // no message.
                                if (data != null) {
                                    O2OUtils.reflashUserData(EditPersonalActivity.this, data);
                                    showToast(getString(R.string.seve_succeed));
                                    finish();
                                }

                            }

                            @Override
                            public void onFailure(int errCode, String msg) {
                                JHDialog.dismissDialog();
                                showToast(msg);
                            }
                        }
                );
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to CropHelper with this activity as the CropHandler.
        super.onActivityResult(requestCode, resultCode, data);
        //处理裁剪功能
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Runs only when a crop produced a result.
        if (mCropParams != null && mCropParams.cropResult != null) {
            CropHelper.clearCachedCropFile(mCropParams.cropResult);
        }
        super.onDestroy();
    }

    /**
     * Cancel and failure leave the photo and its tag as they were, and the user sees no message.
     */
    @Override
    public void onCropCancel() {

    }

    @Override
    public void onCropFailed(String message) {

    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    public Activity getContext() {
        return EditPersonalActivity.this;
    }

    @Override
    public void onPhotoCropped(Uri uri) {

        // The preview changes at once, before the upload ends; saving in between sends the earlier
        // tag or the cached avatar.
        mSDVPhoto.setImageURI(uri);
        OSSUtils.save(uri.getPath(), new SaveCallback() {
            @Override
            public void onSuccess(String s) {
                // This upload result becomes the avatar value that onClickIvRight sends.
                mSDVPhoto.setTag(s);
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onFailure(String s, OSSException e) {
                // The tag is left unchanged, so a save keeps the previous avatar value even though
                // the preview shows the new crop.
                showToast(s);
            }
        });
    }
}
