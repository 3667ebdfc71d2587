/*
 * Fetches a course's comment list, backed by a per-course disk cache. loadCache reads the saved
 * JSON for the request's objectId, and saveRspString writes the raw reply under the same numeric
 * id. getResponse wraps the result in an RspCommentObjEntity and fires event 230. The objectId
 * string has to parse as a long for either cache path to find the entry.
 */
package com.veldato.http;

import android.text.TextUtils;

import com.veldato.cache.CourseCommentCache;
import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.CommentObjectReq;
import com.veldato.http.rsp.RspCommentObjEntity;
import com.veldato.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程评论列表。
 */
public class CommentObjHandler extends BaseTask<CommentObjectReq> {

    public CommentObjHandler(CommentObjectReq req){
        super(req);
    }

    /**
     * Returns null when req or objectId is empty, when objectId is not numeric, when nothing is
     * cached, or when the cached text is not valid JSON. Errors are logged and never thrown.
     * Example: objectId "abc" raises NumberFormatException, which is caught, and the method yields
     * null.
     */
    protected JSONObject loadCache(CommentObjectReq req){
        JSONObject _obj = null;
        if(req != null && !TextUtils.isEmpty(req.objectId)){
            try{
                long cId = Long.valueOf(req.objectId);
                CourseCommentCache cache = new CourseCommentCache();
                String rsp = cache.loadCache(cId);
                if(!TextUtils.isEmpty(rsp)){
                    try {
                        _obj = new JSONObject(rsp);
                    } catch (JSONException e) {
                        Logger.error(logTag, e);
                    }
                }
            }catch(NumberFormatException e){
                Logger.error(logTag,e);
            }
        }
        return _obj;
    }

    @Override
    protected boolean saveRspString(String rsp){
        CommentObjectReq _req = getReq();
        CourseCommentCache cache = new CourseCommentCache();
        // The reply is keyed by the same Long.valueOf(objectId) that loadCache reads, so a later
        // request for this course can be answered from disk. The method returns true in every
        // case.
        cache.saveRspContents(Long.valueOf(_req.objectId),rsp);
        return true;
    }


    /**
     * Does not call super.getResponse. Event 230 fires on both outcomes, with an entity built from
     * null on failure.
     */
    public void getResponse(JSONObject rsp, boolean succ,int errorCode,int seqNo,int src) {
        RspCommentObjEntity _rsp = succ ? new RspCommentObjEntity(rsp,seqNo) : new RspCommentObjEntity(null,seqNo);
        EventController.getInstance().notifyEvent(230,seqNo,_rsp);
    }
}
