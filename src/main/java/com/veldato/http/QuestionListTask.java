/*
 * Requests the question list for one category and caches the raw response in QaHomeCache keyed by
 * categoryId. loadCache reads and parses the entry for the request's category. saveRspString
 * writes non-empty text under the current request's category. getResponse wraps the outcome in a
 * RspQuestionListEntity and posts it under id 244.
 */
package com.veldato.http;

import android.text.TextUtils;

import com.veldato.cache.QaHomeCache;
import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqQuestionList;
import com.veldato.http.rsp.RspQuestionListEntity;
import com.veldato.util.Logger;

import org.json.JSONObject;

public class QuestionListTask extends BaseTask<ReqQuestionList> {
    public QuestionListTask(ReqQuestionList reqEntity) {
        super(reqEntity);
    }

    @Override
    protected JSONObject loadCache(ReqQuestionList reqEntity) {
        JSONObject jsonObject = null;
        QaHomeCache myQaCache = new QaHomeCache();
        // Each category has its own entry, so switching category loads a different cached list.
        String sRsp = myQaCache.loadCache(reqEntity.categoryId);
        if (!TextUtils.isEmpty(sRsp)){
            try {
                jsonObject = new JSONObject(sRsp);
            } catch (Exception e) {
                // A parse failure is logged and leaves null.
                Logger.error(logTag, e);
            }
        }
        return jsonObject;
    }

    @Override
    protected boolean saveRspString(String str) {
        ReqQuestionList reqQuestionList = getReq();
        // Empty response text is not saved, so the category's previous copy survives.
        if (!TextUtils.isEmpty(str)){
            QaHomeCache myQaCache = new QaHomeCache();
            myQaCache.saveCache(str, reqQuestionList.categoryId);
        }
        return true;
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        RspQuestionListEntity rspQuestionListEntity = null;
        if(isSucc)
            rspQuestionListEntity = new RspQuestionListEntity(rspObj, seqid);
        else
            rspQuestionListEntity = new RspQuestionListEntity(null, seqid);

        EventController.getInstance().notifyEvent(244,seqid,rspQuestionListEntity);
    }
}
