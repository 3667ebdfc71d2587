/*
 * Loads the system message list with a local fallback, and SysMsgCache is shared by every stage.
 * prepare copies the cache's read-id list for the request type into req.markIds. A successful
 * reply is fired as event 248 and its list is saved into the cache. On failure, cached messages of
 * that type are served as if they had come from the server.
 */
package com.veldato.http;

import com.veldato.cache.SysMsgCache;
import com.veldato.controller.EventController;
import com.veldato.entity.PPageEntity;
import com.veldato.entity.PSysMsgEntity;
import com.veldato.entity.PSysMsgItemEntity;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.MessageListReq;
import com.veldato.http.rsp.RspSysMsgEntity;
import com.veldato.util.Logger;

import java.util.List;

import org.json.JSONObject;

/**
 * 系统消息列表。
 */
public class SysMsgHandler extends BaseTask<MessageListReq> {

    public SysMsgHandler(MessageListReq req){
        super(req);
    }

    @Override
    protected boolean prepare() {
        MessageListReq req = getReq();
        int type = req.type;
        SysMsgCache cache = new SysMsgCache();
        List<Long> idList = cache.listReaded(type,200);
        req.markIds = idList;
        return true;
    }

    public void getResponse(JSONObject rsp, boolean succ,int errorCode,int seqNo,int src) {
        super.getResponse(rsp, succ,errorCode,seqNo,src);
        RspSysMsgEntity _rsp = null;
        if(succ){
            _rsp = new RspSysMsgEntity(rsp,seqNo);
            EventController.getInstance().notifyEvent(248,seqNo,_rsp);
        }else{
            // 请求失败时用缓存的消息代替
            SysMsgCache cache = new SysMsgCache();
            MessageListReq _req = getReq();
            // Cached items are selected by the request's type, cacheTime and priority.
            List<PSysMsgItemEntity> tries = cache.listAllByType(_req.type, _req.cacheTime, _req.priority);
            if(tries != null && tries.size() > 0){
                // The fallback is presented as a success: isSucc is forced to true and a page
                // entity is built by hand. Example: a request with pageNo 0 gets p = 1, begin =
                // cacheTime and hasnext = 1, which marks more pages as available.
                _rsp = new RspSysMsgEntity(null,seqNo);
                _rsp.isSucc = true;
                PSysMsgEntity _entity = new PSysMsgEntity();
                _rsp.mEntity = _entity;
                _entity.list = null;
                _entity.list = tries;
                PPageEntity _pageEntity = new PPageEntity();
                _pageEntity.p = _req.pageNo + 1;
                _entity.page = _pageEntity;
                _pageEntity.begin = _req.cacheTime;
                _pageEntity.hasnext = 1;
                EventController.getInstance().notifyEvent(248,seqNo,_rsp);
            }else{
                // When no cached messages exist either, the event still fires, with an entity
                // built from null.
                _rsp = new RspSysMsgEntity(null,seqNo);
                EventController.getInstance().notifyEvent(248,seqNo,_rsp);
            }
        }

        // Only a real server reply is saved; the cached fallback list is never passed to saveList.
        if(succ){
            List<PSysMsgItemEntity> datas = _rsp.mEntity.list;
            SysMsgCache cache = new SysMsgCache();
            int save = cache.saveList(datas, getReq().type);
            // The isDebugable check skips building the log string when debug logging is off.
            if(Logger.isDebugable()){
                Logger.debug(logTag,"[getResponse] save cache cnt:"+save);
            }
        }
    }
}
