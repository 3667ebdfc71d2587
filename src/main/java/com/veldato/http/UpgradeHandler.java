/*
 * Handles the version-check reply. After the inherited getResponse runs, the JSON is wrapped in an
 * RspUpgradeEntity, or one built from null on failure, and sent to listeners as event 223 with the
 * request's sequence number.
 */
package com.veldato.http;

import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.CheckVersionReq;
import com.veldato.http.rsp.RspUpgradeEntity;

import org.json.JSONObject;

/**
 * 版本更新。
 */
public class UpgradeHandler extends BaseTask<CheckVersionReq> {

    public UpgradeHandler(CheckVersionReq req){
        super(req);
    }


    public void getResponse(JSONObject rsp, boolean succ,int errorCode,int seqNo,int src) {
        super.getResponse(rsp, succ,errorCode,seqNo,src);
        RspUpgradeEntity _rsp = succ ? new RspUpgradeEntity(rsp,seqNo) : new RspUpgradeEntity(null,seqNo);
        EventController.getInstance().notifyEvent(223,seqNo,_rsp);
    }
}
