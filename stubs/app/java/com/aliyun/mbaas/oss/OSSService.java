/*
 * Plain stand-in for the cloud storage client (com.aliyun.mbaas.oss), which is not rebuilt here: it
 * PUTs a file to endpoint + bucket + "/" + key (the replacement server's storage) and answers the
 * stored object's address.
 */
package com.aliyun.mbaas.oss;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public class OSSService {

    private final String mEndpoint;
    private final String mAccessKey;

    public OSSService(String endpoint, String accessKey) {
        mEndpoint = endpoint;
        mAccessKey = accessKey;
    }

    public void upload(final String bucket, final String key, final String filePath, final SaveCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = mEndpoint + bucket + "/" + key;
                String error = null;
                try {
                    byte[] bytes = Files.readAllBytes(new File(filePath).toPath());
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("PUT");
                    conn.setDoOutput(true);
                    // The key is sent as it is after "OSS "; the OSS REST interface expects "OSS
                    // AccessKeyId:Signature", with a signature computed over the request, which
                    // this stub never computes.
                    conn.setRequestProperty("Authorization", "OSS " + mAccessKey);
                    OutputStream out = conn.getOutputStream();
                    out.write(bytes);
                    out.close();
                    if (conn.getResponseCode() != 200) {
                        error = "upload failed: HTTP " + conn.getResponseCode();
                    }
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final String message = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            callback.onSuccess(url);
                        } else {
                            callback.onFailure(key, new OSSException(message));
                        }
                    }
                });
            }
        }).start();
    }
}
