/*
 * Plain stand-in for the cloud storage client (com.aliyun.mbaas.oss), which is not rebuilt here: a
 * failed upload.
 */
package com.aliyun.mbaas.oss.model;

public class OSSException extends Exception {
    public OSSException(String message) {
        super(message);
    }
}
