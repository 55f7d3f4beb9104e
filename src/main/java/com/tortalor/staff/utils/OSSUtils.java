/*
 * Uploads local files, each under a fresh random key, to the bucket named in the saved config.
 * init must run after ConfigInfo has been stored. Until then, or when the config has no upload
 * section, save reports a failure through the callback instead of uploading.
 */
package com.tortalor.staff.utils;

import android.content.Context;

import com.aliyun.mbaas.oss.OSSService;
import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.raltedex.fwlibrary.utils.PreferenceUtils;
import com.raltedex.seallibrary.model.ConfigInfo;
import com.raltedex.seallibrary.model.OSSInfo;

import java.util.UUID;

/**
 * 文件上传，配置取自已保存的 ConfigInfo.fileUploadConfig
 */
public class OSSUtils {

    private static OSSService sService;
    /**
     * Set in the same step as sService, so a non-null sService means sInfo is usable.
     */
    private static OSSInfo sInfo;

    public static void init(Context context) {
        ConfigInfo config = PreferenceUtils.getObject(context, ConfigInfo.class);
        if (config != null && config.fileUploadConfig != null) {
            sInfo = config.fileUploadConfig;
            sService = new OSSService(sInfo.endpoint, sInfo.accessKey);
        }
    }

    /**
     * 上传成功后 callback.onSuccess 得到文件地址
     */
    public static void save(String filePath, SaveCallback callback) {
        // A new UUID on each call gives every upload its own key; the key is passed to the
        // callback on failure as well.
        String key = "staff/" + UUID.randomUUID() + ".jpg";
        if (sService == null) {
            callback.onFailure(key, new OSSException("no upload config"));
        } else {
            sService.upload(sInfo.bucket, key, filePath, callback);
        }
    }
}
