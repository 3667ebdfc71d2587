/*
 * Requests one school's details and caches them at two levels, both keyed by schoolId parsed as a
 * long. SchoolDetailCache holds the raw response text, written by saveRspString and parsed back by
 * loadCache. MemCacheController holds the parsed JSONObject with its src, written by saveCache2
 * and returned by getCache as a CacheEntry. getResponse wraps the outcome in a
 * RspSchoolDetailsEntity and posts it under id 213.
 */
package com.veldato.http;

import android.text.TextUtils;

import com.veldato.cache.SchoolDetailCache;
import com.veldato.controller.EventController;
import com.veldato.controller.MemCacheController;
import com.veldato.controller.mcache.CacheEntry;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.SchoolDetailReq;
import com.veldato.http.rsp.RspSchoolDetailsEntity;
import com.veldato.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolDetailsTask extends BaseTask<SchoolDetailReq> {
    public SchoolDetailsTask(SchoolDetailReq reqEntity) {
        super(reqEntity);
    }

    @Override
    protected JSONObject loadCache(SchoolDetailReq reqEntity) {
        String schoolId = reqEntity.schoolId;
        JSONObject jsonObject = null;
        // An empty or null schoolId skips the disk cache and returns null.
        if(!TextUtils.isEmpty(schoolId)) {
            SchoolDetailCache schoolDetailCache = new SchoolDetailCache();
            long id = Long.valueOf(schoolId);
            String sContent = schoolDetailCache.loadCache(id);
            if(!TextUtils.isEmpty(sContent)) {
                try {
                    jsonObject = new JSONObject(sContent);
                    // The whole cached object is logged on every hit.
                    Logger.debug(logTag,"[loadCache] schoolId:"+schoolId+" load succ:"+jsonObject.toString());
                } catch (JSONException e) {
                    Logger.error(logTag, e);
                }
            }
        }

        return jsonObject;
    }

    @Override
    protected boolean saveRspString(String str) {
        SchoolDetailReq schoolDetailReq = getReq();
        // The id comes from the task's own request, so the entry lands under the school that was
        // asked for.
        String schoolId = schoolDetailReq.schoolId;
        if(!TextUtils.isEmpty(schoolId)) {
            SchoolDetailCache schoolDetailCache = new SchoolDetailCache();
            long id = Long.valueOf(schoolId);
            int rst = schoolDetailCache.saveRspContents(id, str);
            // rst is the value returned by saveRspContents and is only logged.
            Logger.debug(logTag,"[saveCache] schoolId:"+schoolId+ " succ:" +rst);
        }
        return true;
    }

    @Override
    protected boolean saveCache2(JSONObject rspObj, int src) {
        SchoolDetailReq schoolDetailReq = getReq();
        String schoolId = schoolDetailReq.schoolId;
        // A non-numeric id is logged and left at 0. For example, "abc" stores the response under
        // memory key 0.
        long id = 0l;
        try {
            id = Long.valueOf(schoolId);
        } catch(NumberFormatException e) {
            Logger.error(logTag, e);
        }
        // src is stored with the object, which lets the entry record where it came from.
        MemCacheController.getInstance().addSchoolCache(id, rspObj, src);
        return true;
    }

    @Override
    protected CacheEntry getCache(SchoolDetailReq reqEntity) {
        String schoolId = reqEntity.schoolId;
        // Long.valueOf(null) also throws NumberFormatException, so a null schoolId looks up key 0
        // rather than failing.
        long id = 0l;
        try {
            id = Long.valueOf(schoolId);
        } catch(NumberFormatException e) {
            Logger.error(logTag, e);
        }
        // Whatever MemCacheController returns, including null, is passed straight to the caller.
        CacheEntry cacheEntry = MemCacheController.getInstance().getSchoolCache(id);
        return cacheEntry;
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        RspSchoolDetailsEntity rspSchoolEntity = null;
        if(isSucc)
            rspSchoolEntity = new RspSchoolDetailsEntity(rspObj, seqid);
        else {
            rspSchoolEntity = new RspSchoolDetailsEntity(null, seqid);
            // errCode is copied because the failure entity is built from null.
            rspSchoolEntity.code = errCode;
        }

        EventController.getInstance().notifyEvent(213, seqid, rspSchoolEntity);
    }
}
