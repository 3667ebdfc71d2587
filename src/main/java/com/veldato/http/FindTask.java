/*
 * Fetches the home "find" content and keeps the raw response in HomeFindCache, a single slot that
 * does not depend on the request. saveRspString writes non-empty responses, and loadCache parses
 * the stored text back into JSON, returning null when it is empty or malformed. getResponse runs
 * BaseTask's handling first, then broadcasts an RspFindEntity under event 241.
 */
package com.veldato.http;

import android.text.TextUtils;

import com.veldato.cache.HomeFindCache;
import com.veldato.controller.EventController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.FindReq;
import com.veldato.http.rsp.RspFindEntity;
import com.veldato.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class FindTask extends BaseTask<FindReq>
{
    public FindTask(FindReq task) {
        super(task);
    }

    @Override
    protected JSONObject loadCache(FindReq task) {
        HomeFindCache cache = new HomeFindCache();
        // The FindReq argument is not used, because there is only one stored copy.
        String datas = cache.loadContents();
        if (!TextUtils.isEmpty(datas)) {
            try {
                JSONObject resoutJO = new JSONObject(datas);
                return resoutJO;
            } catch (JSONException e) {
                Logger.error(logTag, e);
            }
        }
        return null;
    }

    @Override
    protected boolean saveRspString(String rspstr) {
        if (!TextUtils.isEmpty(rspstr)) {
            HomeFindCache cache = new HomeFindCache();
            cache.saveRspContents(rspstr);
        }
        // Returns true even when an empty response meant nothing was saved.
        return true;
    }

    @Override
    public void getResponse(JSONObject jsonObj, boolean isSucc, int errCode, int requestId, int src) {
        super.getResponse(jsonObj, isSucc, errCode, requestId, src);

        RspFindEntity entity = null;
        if (isSucc) {
            entity = new RspFindEntity(jsonObj, requestId);
        } else {
            // The failure entity is built from null JSON and gets no error code.
            entity = new RspFindEntity(null, requestId);
        }
        EventController.getInstance().notifyEvent(241, requestId, entity);
    }
}
