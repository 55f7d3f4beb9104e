/*
 * One rating parsed from the rating list. Most fields are read-only, but the reply text and the
 * canReply flag have setters, so a caller can record a posted reply locally.
 */
package com.raltedex.seallibrary.model;

import java.util.List;

/**
 * 一条评价
 */
public class Rate {
    private int id;
    private String avatar;
    private String userName;
    private String targetId;
    private String content;
    private String createTime;
    private String goodsName;
    /**
     * Nothing here initialises the list, so it stays null if the response never set it.
     */
    private List<String> images;
    private String reply;
    private boolean canReply;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public List<String> getImages() {
        return images;
    }

    public String getReply() {
        return reply;
    }

    public boolean isCanReply() {
        return canReply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    /**
     * Writes the same field that isCanReply reads.
     */
    public void setIsCanReply(boolean canReply) {
        this.canReply = canReply;
    }
}
