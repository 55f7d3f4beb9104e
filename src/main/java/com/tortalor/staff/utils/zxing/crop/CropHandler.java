package com.tortalor.staff.utils.zxing.crop;

import android.app.Activity;
import android.net.Uri;

/**
 * Callbacks for one crop flow: exactly one of the three result methods reports each outcome, and
 * the host supplies the activity and parameters.
 */
public interface CropHandler {

    /**
     * 用户拍照完成后，会返回一个Uri
     *
     * @param uri
     */
    void onPhotoCropped(Uri uri);

    /**
     * 用户取消拍照后
     */
    void onCropCancel();

    /**
     * 裁剪失败后调用
     *
     * @param message
     */
    void onCropFailed(String message);

    /**
     * 你的actvity
     *
     * @return
     */
    Activity getContext();

    /**
     * 参数设置
     *
     * @return configuration configuration for cropping
     */
    CropParams getCropParams();
}
