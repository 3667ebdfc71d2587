/*
 * Requests a school list and caches the raw response in CourseListCache keyed by the pair of
 * cateId and dist. loadCache reads and parses the entry for the request's pair. saveRspString
 * writes non-empty text under the current request's pair. getResponse calls the base
 * implementation, wraps the outcome in a RspSchoolListEntity with errCode on failure, and posts it
 * under id 214.
 */
package com.veldato.http;

import android.text.TextUtils;

import com.veldato.cache.CourseListCache;
import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.SchoolListReq;
import com.veldato.http.rsp.RspSchoolListEntity;
import com.veldato.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolListTask extends BaseTask<SchoolListReq> {
    public SchoolListTask(SchoolListReq reqEntity) {
        super(reqEntity);
    }

    @Override
    protected JSONObject loadCache(SchoolListReq reqEntity) {
        JSONObject jsonObject = null;
        CourseListCache courseListCache = new CourseListCache();
        // Both keys must match. The same cateId with a different dist is a separate entry and
        // misses.
        String sContent = courseListCache.loadCache(reqEntity.cateId, reqEntity.dist);
        if(!TextUtils.isEmpty(sContent)) {
            try {
                jsonObject = new JSONObject(sContent);
            } catch (JSONException e) {
                // Unparseable cached text is logged and yields null.
                Logger.error(logTag, e);
            }
        }
        return jsonObject;
    }

    @Override
    protected boolean saveRspString(String str) {
        // Empty text is not saved, leaving the previous entry for this pair in place.
        if(!TextUtils.isEmpty(str)) {
            CourseListCache courseListCache = new CourseListCache();
            SchoolListReq schoolListReq = getReq();
            // rst, the count returned by saveRspStr, is only logged.
            int rst = courseListCache.saveRspStr(str, schoolListReq.cateId, schoolListReq.dist);
            Logger.debug(logTag, "[saveCache] influence cnt:"+rst);
        }

        return true;
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        // The base implementation runs before the entity is built and posted.
        super.getResponse(rspObj, isSucc, errCode, seqid, src);
        Logger.debug(logTag, "[getResponse] isSucc:"+isSucc);
        RspSchoolListEntity rspSchoolListEntity = null;
        if(isSucc) {
            rspSchoolListEntity = new RspSchoolListEntity(rspObj, seqid);
        }
        else {
            rspSchoolListEntity = new RspSchoolListEntity(null, seqid);
            // Listeners read the failure reason from code, since the entity carries no response
            // body.
            rspSchoolListEntity.code = errCode;
        }

        EventController.getInstance().notifyEvent(214, seqid, rspSchoolListEntity);

    }
}
