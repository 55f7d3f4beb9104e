/*
 * Photo entry with an id and image URL. PhotoListActivity treats id -1 as its add-photo cell.
 */
package com.raltedex.seallibrary.model;

/**
 * 个人照片
 */
public class Photo {
    public int id;
    public String image;
}
