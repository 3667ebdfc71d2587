/*
 * Handles the city list reply. On success it hands the parsed RspCityEntity to CityListController,
 * stores the raw JSON text in CityListCache and then fires event 224. When _rsp.isSucc is false,
 * nothing is cached and no event is sent for this seqNo.
 */
package com.veldato.http;

import android.text.TextUtils;

import com.veldato.cache.CityListCache;
import com.veldato.controller.CityListController;
import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.GerAreaReq;
import com.veldato.http.rsp.RspCityEntity;
import com.veldato.util.Logger;

import org.json.JSONObject;

/**
 * 城市列表和热点推荐。
 *
 */
public class CityHandler extends BaseTask<GerAreaReq>{

    public CityHandler(GerAreaReq req){
        super(req);
    }

    @Override
    public void getResponse(JSONObject rsp, boolean succ, int errorCode, int seqNo, int src) {
        super.getResponse(rsp, succ, errorCode, seqNo, src);
        RspCityEntity _rsp = succ ? new RspCityEntity(rsp, seqNo) : new RspCityEntity(null, seqNo);
        // The controller is updated before the event fires, so a listener that reads
        // CityListController on event 224 already finds the new list.
        if(_rsp.isSucc){
            CityListController.getInstance().updateRsp(_rsp);
            // The raw JSON string is cached, not the entity. The count returned by saveRspStr is
            // only logged.
            if(rsp != null && !TextUtils.isEmpty(rsp.toString())){
                CityListCache cache = new CityListCache();
                int result = cache.saveRspStr(rsp.toString());
                Logger.debug(logTag,"[getResponse] save city list data result cnt:"+result);
            }
            EventController.getInstance().notifyEvent(224, seqNo, _rsp);
        }
    }
}
