/*
 * Requests a page of articles and saves the returned items to NewsInfoCache. When the network call
 * fails, it tries to answer from items already stored there. In every case the resulting
 * RspNewsInfoEntity is posted under id 236. On success the items are written to the cache only
 * after that post, so listeners receive the data before it is persisted.
 */
package com.veldato.http;

import com.veldato.cache.NewsInfoCache;
import com.veldato.controller.EventController;
import com.veldato.entity.PNewsInfoEntity;
import com.veldato.entity.PNewsItemEntity;
import com.veldato.entity.PPageEntity;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqArticles;
import com.veldato.http.rsp.RspNewsInfoEntity;
import com.veldato.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsInfoTask extends BaseTask<ReqArticles> {
    public NewsInfoTask(ReqArticles reqEntity) {
        super(reqEntity);
    }

    @Override
    public void getResponse(JSONObject rspObj, boolean isSucc, int errCode, int seqid, int src) {
        super.getResponse(rspObj, isSucc, errCode, seqid, src);
        RspNewsInfoEntity rspNewsInfoEntity = null;
        if(isSucc) {
            rspNewsInfoEntity = new RspNewsInfoEntity(rspObj, seqid);
        }
        else {  // 网络失败时取出缓存
            ReqArticles reqArticles = this.getReq();
            long cacheTime = reqArticles.cacheTime;
            int priority = reqArticles.priority;
            // The request's retryCount is used as the page number. When it equals 1, the failure
            // is reported as an empty entity and the cache is not consulted.
            int pageno = reqArticles.retryCount;
            if(pageno == 1) {
                rspNewsInfoEntity = new RspNewsInfoEntity(null, seqid);
            } else {
                NewsInfoCache cache  = new NewsInfoCache();
                // Cached items are selected by the request's cacheTime and priority. An empty
                // result also falls back to an empty entity.
                List<PNewsItemEntity> listItem = cache.listAll(cacheTime, priority);
                if(listItem.size() <= 0) {
                    rspNewsInfoEntity = new RspNewsInfoEntity(null, seqid);
                } else {
                    PNewsInfoEntity pNewsInfoEntity = new PNewsInfoEntity();
                    pNewsInfoEntity.result = (ArrayList<PNewsItemEntity>)listItem;
                    PPageEntity pPageEntity = new PPageEntity();
                    // The page built from the cache always reports page 1 with hasnext 1, whatever
                    // page the request was for.
                    pPageEntity.hasnext = 1;
                    pPageEntity.p = 1;
                    pNewsInfoEntity.page = pPageEntity;
                    rspNewsInfoEntity = new RspNewsInfoEntity(null, seqid);
                    // Setting isSucc by hand makes cached data reach listeners as a successful
                    // response. filterMsg is then run on the assembled entity with false.
                    rspNewsInfoEntity.isSucc = true;
                    rspNewsInfoEntity.mEntity = pNewsInfoEntity;
                    //过滤返回
                    rspNewsInfoEntity.filterMsg(pNewsInfoEntity, false);
                }
            }
        }

        EventController.getInstance().notifyEvent(236, seqid, rspNewsInfoEntity);
        if(isSucc) {
            PNewsInfoEntity newsInfoEntity = rspNewsInfoEntity.mEntity;
            List<PNewsItemEntity> listItem = newsInfoEntity.result;
            if(listItem != null) {
                NewsInfoCache newsInfoCache = new NewsInfoCache();
                // saveItem's return value, the count of items stored, is only logged.
                int cnt = newsInfoCache.saveItem(listItem);
                Logger.debug(logTag, "[getResponse] save newsinfo item cnt:"+cnt);
            }
        }
    }
}
