/*
 * Requests the hot-word list and keeps one copy of the raw response text in HotWordsCache.
 * saveRspString writes any non-empty response string to that cache. loadCache reads it back and
 * parses it into a JSONObject. getResponse wraps the outcome in a RspHotWordsEntity and posts it
 * through EventController under id 221.
 */
package com.veldato.http;

import android.text.TextUtils;

import com.veldato.cache.HotWordsCache;
import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqTopWord;
import com.veldato.http.rsp.RspHotWordsEntity;
import com.veldato.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class HotWordsTask extends BaseTask<ReqTopWord>{
    /**
     * Used as the log tag only by loadCache; getResponse logs under its own literal tag.
     */
    private final String tag = "TaskSearch";
    public HotWordsTask(ReqTopWord reqEntity) {
        super(reqEntity);
    }

    @Override
    protected JSONObject loadCache(ReqTopWord reqEntity) {
        JSONObject jsonObject = null;
        HotWordsCache hotWordsCache = new HotWordsCache();
        String sRsp = hotWordsCache.loadContents();
        // A missing or empty cache gives null. Cached text that fails to parse also gives null
        // after the exception is logged.
        if(!TextUtils.isEmpty(sRsp)) {
            try {
                jsonObject = new JSONObject(sRsp);
            } catch (JSONException e) {
                Logger.error(tag, e);
            }
        }
        return jsonObject;
    }

    @Override
    protected boolean saveRspString(String str) {
        HotWordsCache hotWordsCache = new HotWordsCache();
        if(!TextUtils.isEmpty(str)) {
            hotWordsCache.saveRspContents(str);
        }

        // Returns true even when the string was empty and nothing was written.
        return true;
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        super.getResponse(rspObj, isSucc, errCode, seqid, src);
        RspHotWordsEntity rspHotWordsEntity = null;
        if(isSucc)
            rspHotWordsEntity = new RspHotWordsEntity(rspObj, seqid);
        else
            rspHotWordsEntity = new RspHotWordsEntity(null, seqid);

        Logger.debug("Janedoe", "[getResponse]...."+"isSucc:"+isSucc+" rsp.list:"+rspHotWordsEntity.mWList);

        // The event goes out on failure too, carrying an entity built from null rather than the
        // response.
        EventController.getInstance().notifyEvent(221, seqid, rspHotWordsEntity);
    }
}
