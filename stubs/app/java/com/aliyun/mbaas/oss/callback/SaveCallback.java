/*
 * Plain stand-in for the cloud storage client (com.aliyun.mbaas.oss), which is not rebuilt here: the
 * answer of one upload, handed over on the main thread.
 */
package com.aliyun.mbaas.oss.callback;

import com.aliyun.mbaas.oss.model.OSSException;

public interface SaveCallback {
    void onSuccess(String objectUrl);

    void onProgress(String objectKey, int byteCount, int totalSize);

    void onFailure(String objectKey, OSSException e);
}
