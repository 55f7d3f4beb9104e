/*
 * Plain public-field holder for the upload endpoint, bucket and key.
 */
package com.raltedex.seallibrary.model;

/**
 * 文件上传配置
 */
public class OSSInfo {
    public String endpoint;
    public String bucket;
    public String accessKey;
}
