/*
 * Sends a comment, wraps the outcome in a RspPublishEntity, posts it under id 231, and then logs
 * the entity's message.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqPublishComment;
import com.veldato.http.rsp.RspPublishEntity;
import com.veldato.util.Logger;

import org.json.JSONObject;

public class PublishTask extends BaseTask<ReqPublishComment> {
    public PublishTask(ReqPublishComment reqEntity) {
        super(reqEntity);
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        // The base getResponse runs first, before the entity is built and posted.
        super.getResponse(rspObj, isSucc, errCode, seqid, src);
        RspPublishEntity rspPublishEntity = null;
        if(isSucc) {
            rspPublishEntity = new RspPublishEntity(rspObj, seqid);
        } else {
            rspPublishEntity = new RspPublishEntity(null, seqid);
        }
        EventController.getInstance().notifyEvent(231, seqid, rspPublishEntity);
        // Logging happens after the event is posted, so it never delays listeners.
        Logger.debug(logTag, "[getResponse] str:"+rspPublishEntity.msg);
    }
}
