/*
 * Requests question-page ad data and keeps one copy of the raw response in QuestionQaCache, with
 * no per-request key. saveRspString stores non-empty text; loadCache parses it back into a
 * JSONObject. getResponse wraps the outcome in a RspQuestionAdEntity and posts it under id 245.
 */
package com.veldato.http;

import android.text.TextUtils;

import com.veldato.cache.QuestionQaCache;
import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqQuestionAd;
import com.veldato.http.rsp.RspQuestionAdEntity;
import com.veldato.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionAdTask extends BaseTask<ReqQuestionAd> {
    public QuestionAdTask(ReqQuestionAd reqEntity) {
        super(reqEntity);
    }

    @Override
    protected JSONObject loadCache(ReqQuestionAd reqEntity) {
        JSONObject jsonObject = null;
        QuestionQaCache questionQaCache = new QuestionQaCache();
        String sRsp = questionQaCache.loadContents();
        // An empty cache, or text that fails to parse (logged), yields null.
        if (!TextUtils.isEmpty(sRsp)){
            try {
                jsonObject = new JSONObject(sRsp);
            } catch (JSONException e) {
                Logger.error(logTag, e);
            }
        }
        return jsonObject;
    }

    @Override
    protected boolean saveRspString(String str) {
        // Empty response text is not written, so the last good copy stays in the cache.
        if (!TextUtils.isEmpty(str)){
            QuestionQaCache questionQaCache = new QuestionQaCache();
            questionQaCache.saveRspContents(str);
        }
        // Returns true whether or not anything was written.
        return true;
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        RspQuestionAdEntity rspQuestionAdEntity = null;
        if(isSucc)
            rspQuestionAdEntity = new RspQuestionAdEntity(rspObj, seqid);
        else
            rspQuestionAdEntity = new RspQuestionAdEntity(null, seqid);

        EventController.getInstance().notifyEvent(245, seqid, rspQuestionAdEntity);
    }
}
