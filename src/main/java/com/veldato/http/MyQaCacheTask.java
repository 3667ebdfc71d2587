/*
 * Requests the user's question list and caches the raw response per user in MyQaCache. loadCache
 * and saveRspString both key the cache by the logged-in user's id, falling back to 0 when nobody
 * is logged in. The two calls therefore reach the same entry only if the login state is the same
 * for both. getResponse wraps the outcome in a RspMyQaEntity and posts it under id 249.
 */
package com.veldato.http;

import android.text.TextUtils;

import com.veldato.cache.MyQaCache;
import com.veldato.controller.EventController;
import com.veldato.controller.LoginController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqMyQuestions;
import com.veldato.http.rsp.RspMyQaEntity;
import com.veldato.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQaCacheTask extends BaseTask<ReqMyQuestions> {
    public MyQaCacheTask(ReqMyQuestions reqEntity) {
        super(reqEntity);
    }

    @Override
    protected JSONObject loadCache(ReqMyQuestions reqEntity) {
        JSONObject jsonObject = null;
        MyQaCache myQaCache = new MyQaCache();
        // All logged-out sessions share key 0. A response saved while logged out is not found by a
        // load made after login.
        long uid =0;
        if (LoginController.getInstance().isLogin()){
            uid = LoginController.getInstance().getLoginInfo().id;
        }
        String sRsp = myQaCache.loadCache(uid);
        if (!TextUtils.isEmpty(sRsp)){
            try {
                jsonObject = new JSONObject(sRsp);
            } catch (JSONException e) {
                // Corrupt cached text is logged and yields null.
                Logger.error(logTag, e);
            }
        }
        return jsonObject;
    }

    @Override
    protected boolean saveRspString(String str) {
        if (!TextUtils.isEmpty(str)){
            MyQaCache myQaCache = new MyQaCache();
            long uid =0;
            if (LoginController.getInstance().isLogin()){
                uid = LoginController.getInstance().getLoginInfo().id;
            }
            myQaCache.saveRspContents(str, uid);
        }
        // Returns true whether or not anything was stored.
        return true;
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        RspMyQaEntity rspMyQaEntity = null;
        if(isSucc)
            rspMyQaEntity = new RspMyQaEntity(rspObj, seqid);
        else {
            rspMyQaEntity = new RspMyQaEntity(null, seqid);
            // On failure, errCode is carried in code so listeners can read it from the entity
            // built from null.
            rspMyQaEntity.code = errCode;
        }

        EventController.getInstance().notifyEvent(249, seqid, rspMyQaEntity);
    }
}
