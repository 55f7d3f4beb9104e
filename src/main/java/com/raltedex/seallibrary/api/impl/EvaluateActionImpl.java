/*
 * Wraps the two rating calls: paging through ratings filtered by type, and posting a reply to one
 * rating, each sending its arguments as request parameters.
 */
package com.raltedex.seallibrary.api.impl;

import android.content.Context;

import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.seallibrary.model.RatePack;

/**
 * 评价：type 0 全部，1 超赞，2 很好，3 好，4 差评
 */
public class EvaluateActionImpl extends BaseActionImpl {

    public EvaluateActionImpl(Context context) {
    }

    public void list(int type, int page, Callback<RatePack> callback) {
        post("rate.list", RatePack.class, callback, "type", type, "page", page);
    }

    public void reply(int rateId, String content, Callback<Void> callback) {
        // The callback is typed Void, so a caller only learns whether the reply went through or
        // why it failed.
        post("rate.reply", Void.class, callback, "id", rateId, "content", content);
    }
}
