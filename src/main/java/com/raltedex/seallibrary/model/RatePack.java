/*
 * One page of ratings with summary data. The three score/count pairs and the four per-kind counts
 * sit beside rateList, which holds that page's ratings.
 */
package com.raltedex.seallibrary.model;

import java.util.List;

/**
 * 一页评价，附评分与各类评价数
 */
public class RatePack {
    public float score;
    public float professional;
    public int professionalCount;
    public float communication;
    public int communicationCount;
    public float environment;
    public int environmentCount;
    public int count;
    public int superCount;
    public int veryCount;
    public int goodCount;
    public int badCount;
    public List<Rate> rateList;
}
