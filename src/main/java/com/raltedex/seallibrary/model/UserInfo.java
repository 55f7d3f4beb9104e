package com.raltedex.seallibrary.model;

/**
 * 登录用户信息
 */
public class UserInfo {
    public int id;
    public String mobile;
    public String name;
    public String avatar;
    /**
     * IM 用户 id 与登录令牌
     */
    public String targetId;
    public String apitoken;
}
