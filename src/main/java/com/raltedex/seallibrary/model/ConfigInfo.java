/*
 * Plain holder for app configuration; MrApp.initIM loads it from preferences and skips IM setup
 * when appkey is null or empty.
 */
package com.raltedex.seallibrary.model;

/**
 * 配置信息
 */
public class ConfigInfo {

    /**
     * IM appkey
     */
    public String appkey;

    /**
     * 版本升级信息
     */
    public String appVersion;
    public String appDownUrl;
    public String upgradeInfo;

    /**
     * 是否强制升级
     */
    public boolean forceUpgrade;
    /**
     * 关于、帮助、免责声明、协议页面地址
     */
    public String aboutUrl;
    public String helpUrl;
    public String disclaimerUrl;
    public String protocolUrl;
    /**
     * 客服电话
     */
    public String serviceTel;

    /**
     * 阿里oss配制信息
     */
    public OSSInfo fileUploadConfig;
}
