/*
 * Loads the course category list through one disk cache that does not depend on the request.
 * loadCache parses whatever CatCache holds, and saveRspString stores non-empty replies.
 * getResponse fires event 215 with an RspCourseCatEntity and then pushes a non-empty category list
 * into CatController. On failure the entity carries the error code.
 */
package com.veldato.http;

import android.text.TextUtils;

import com.veldato.cache.CatCache;
import com.veldato.controller.CatController;
import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.CityCateListReq;
import com.veldato.http.rsp.RspCourseCatEntity;
import com.veldato.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程分类。
 */
public class CourseCatHandler extends BaseTask<CityCateListReq> {

    public CourseCatHandler(CityCateListReq req){
        super(req);
    }

    @Override
    protected JSONObject loadCache(CityCateListReq req){
        JSONObject _obj = null;
        CatCache cache = new CatCache();
        String rsp = cache.loadCache();
        if(!TextUtils.isEmpty(rsp)){
            try {
                _obj = new JSONObject(rsp);
            } catch (JSONException e) {
                Logger.error(logTag, e);
            }
        }
        return _obj;
    }

    @Override
    protected boolean saveRspString(String rsp){
        // Empty replies are skipped, so they never overwrite the cached list. The method reports
        // true in every case.
        if(!TextUtils.isEmpty(rsp)){
            CatCache cache = new CatCache();
            int rst = cache.saveRspStr(rsp);
            Logger.debug(logTag, "[saveCache] succ:" + rst);
        }
        return true;
    }


    public void getResponse(JSONObject rsp, boolean succ,int errorCode,int seqNo,int src) {
        super.getResponse(rsp, succ,errorCode,seqNo,src);
        RspCourseCatEntity _rsp = succ? new RspCourseCatEntity(rsp,seqNo):new RspCourseCatEntity(null,seqNo);
        // Only failures copy errorCode into the entity, so listeners of event 215 receive the
        // failing code.
        if(!succ){
            _rsp.code = errorCode;
        }
        Logger.debug(logTag,"[getResponse] src:"+src);
        EventController.getInstance().notifyEvent(215,seqNo,_rsp);

        // The event fires before CatController is updated. An empty or missing list skips
        // updateCatList, which leaves the controller's current categories in place.
        if(_rsp != null && _rsp.isSucc){
            if(_rsp.mList != null && _rsp.mList.size() > 0){
                CatController.getInstance().updateCatList(_rsp.mList);
            }
        }
    }
}
