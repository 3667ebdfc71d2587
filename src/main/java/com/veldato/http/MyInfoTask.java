/*
 * Loads the current user's profile, with a disk cache in UserInfoCache keyed by the logged-in
 * user's id, or 0 when nobody is logged in. loadCache reads and parses that user's cached text.
 * saveRspString replaces the cached entry by deleting the user's rows before saving the new reply.
 * getResponse builds RspMyInfo, copies the error code on failure, and posts event 202 without
 * calling super.getResponse.
 */
package com.veldato.http;

import android.text.TextUtils;

import com.veldato.cache.UserInfoCache;
import com.veldato.controller.EventController;
import com.veldato.controller.LoginController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqMyInfo;
import com.veldato.http.rsp.RspMyInfo;
import com.veldato.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoTask extends BaseTask<ReqMyInfo> {

    public MyInfoTask(ReqMyInfo req) {
        super(req);
    }

    @Override
    protected JSONObject loadCache(ReqMyInfo request) {
        UserInfoCache cache = new UserInfoCache();
        // When nobody is logged in the key falls back to 0L, so that key's entry is read instead
        // of a user's.
        String s = cache.loadCache(LoginController.getInstance().isLogin() ?  LoginController.getInstance().getLoginInfo().id : 0L);
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject obj = new JSONObject(s);
                return obj;
            } catch (JSONException e) {
                Logger.error(logTag, e);
            }
        }
        return null;
    }

    @Override
    protected boolean saveRspString(String cont) {
        if (!TextUtils.isEmpty(cont)) {
            UserInfoCache cache = new UserInfoCache();
            long user = 0;
            if (LoginController.getInstance().isLogin()) {
                user = LoginController.getInstance().getLoginInfo().id;
            }
            // Deleting first leaves only the newest reply for this user. The returned counts are
            // only logged, not checked.
            int is = cache.deleteCacheByUser(user);
            Logger.debug(logTag, "[deleteCache]succ:" + is);
            is = cache.saveRspContents(cont, user);
            Logger.debug(logTag, "[saveCache]succ:" + is);
        }
        // true is returned whether or not anything was saved.
        return true;
    }

    @Override
    public void getResponse(JSONObject object, boolean isSuccess, int code, int requestId, int src) {
        RspMyInfo rsp;
        if (isSuccess) {
            rsp = new RspMyInfo(object, requestId);
        } else {
            rsp = new RspMyInfo(null, requestId);
            rsp.code = code;
        }
        // The string concatenation is built only when debug logging is on.
        if(Logger.isDebugable()) Logger.debug(logTag,"[getResponse] rsp.entity:"+rsp.mEntity+" isSucc:"+rsp.isSucc);
        EventController.getInstance().notifyEvent(202, requestId, rsp);
    }
}
