/*
 * Fetches the comment list for the current user and keeps the raw response on disk so it can be
 * reused. loadCache and saveRspString both key MyCommentCache by the logged-in user's id, or by 0
 * when nobody is logged in, so every logged-out session shares one slot. getResponse lets BaseTask
 * handle the response first, then wraps it in RspCommentUserEntity and broadcasts it as event 228.
 */
package com.veldato.http;

import android.text.TextUtils;

import com.veldato.cache.MyCommentCache;
import com.veldato.controller.EventController;
import com.veldato.controller.LoginController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.UserCommentListReq;
import com.veldato.http.rsp.RspCommentUserEntity;
import com.veldato.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentUserTask extends BaseTask<UserCommentListReq> {

    public CommentUserTask(UserCommentListReq task) {
        super(task);
    }

    @Override
    protected JSONObject loadCache(UserCommentListReq task) {
        MyCommentCache cache = new MyCommentCache();
        // The key must be chosen the same way as in saveRspString, or a saved response would never
        // be found again.
        String datas = cache.loadCache(LoginController.getInstance().isLogin()?LoginController.getInstance().getLoginInfo().id:0L);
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
            MyCommentCache cache = new MyCommentCache();
            cache.saveRspContents(rspstr,
                    LoginController.getInstance().isLogin() ?
                            LoginController.getInstance().getLoginInfo().id : 0L);
        }
        // Returns true even when an empty response string meant nothing was written.
        return true;
    }

    @Override
    public void getResponse(JSONObject jsonObj, boolean isSucc, int errCode, int requestId, int src) {
        super.getResponse(jsonObj, isSucc, errCode, requestId, src);

        RspCommentUserEntity entity = null;
        if (isSucc) {
            entity = new RspCommentUserEntity(jsonObj, requestId);
        } else {
            // On failure the entity is built from null JSON and carries only the request id,
            // because errCode is not copied onto it here.
            entity = new RspCommentUserEntity(null, requestId);
        }
        EventController.getInstance().notifyEvent(228, requestId, entity);
    }
}
