/*
 * Requests one question's details and caches the raw response in QaDetailCache keyed by the
 * request's questionId. Both loadCache and saveRspString skip the cache unless the id is non-empty
 * and not the literal text "null". getResponse calls the base implementation, wraps the outcome in
 * a RspQuestionDetailEntity with errCode on failure, and posts it under id 237.
 */
package com.veldato.http;

import android.text.TextUtils;

import com.veldato.cache.QaDetailCache;
import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqQuestionDetail;
import com.veldato.http.rsp.RspQuestionDetailEntity;

import org.json.JSONObject;

public class QuestionDetailTask extends BaseTask<ReqQuestionDetail> {
    public QuestionDetailTask(ReqQuestionDetail reqEntity) {
        super(reqEntity);
    }

    @Override
    protected JSONObject loadCache(ReqQuestionDetail reqEntity) {
        JSONObject jsonObject=null;
        QaDetailCache qaDetailCache = new QaDetailCache();
        String sRsp = "";
        // The literal "null" is rejected as well as an empty id, so a request whose id reads
        // "null" never reads or writes a cache entry.
        if (reqEntity!=null && !TextUtils.isEmpty(reqEntity.questionId) && !reqEntity.questionId.equals("null")){
            sRsp = qaDetailCache.loadCache(reqEntity.questionId);
        }
        // Any parse failure is swallowed without logging, leaving null.
        if (!TextUtils.isEmpty(sRsp)){
            try {
                jsonObject = new JSONObject(sRsp);
            } catch (Exception e) {
            }
        }
        return jsonObject;
    }

    @Override
    protected boolean saveRspString(String str) {
        ReqQuestionDetail reqQuestionDetail = getReq();
        QaDetailCache qaDetailCache = new QaDetailCache();
        // Only the id is checked here; the response string is stored even when it is empty.
        if (reqQuestionDetail!=null && !TextUtils.isEmpty(reqQuestionDetail.questionId) && !reqQuestionDetail.questionId.equals("null")){
            qaDetailCache.saveRspContents(reqQuestionDetail.questionId,str);
        }
        return true;
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        super.getResponse(rspObj, isSucc, errCode, seqid, src);
        RspQuestionDetailEntity rspQuestionDetailEntity = null;
        if(isSucc)
            rspQuestionDetailEntity = new RspQuestionDetailEntity(rspObj, seqid);
        else {
            rspQuestionDetailEntity = new RspQuestionDetailEntity(null, seqid);
            // errCode is copied so listeners can read the failure reason from the entity built
            // from null.
            rspQuestionDetailEntity.code = errCode;

        }


        EventController.getInstance().notifyEvent(237, seqid, rspQuestionDetailEntity);

    }
}
