/*
 * Fetches the home screen data through BaseTask, supplying disk and memory cache hooks and
 * reworking the parsed reply before broadcasting it. loadCache reads text from HomeCache and
 * parses it to JSON. saveRspString writes raw reply text back to HomeCache. The in-memory copy is
 * held by the MemCacheController singleton through saveCache2 and getCache. getResponse wraps the
 * reply in RspHomeEntity, trims and fills its category list, then posts event 208 with the request
 * id.
 */
package com.veldato.http;

import android.text.TextUtils;

import com.veldato.cache.HomeCache;
import com.veldato.controller.EventController;
import com.veldato.controller.MemCacheController;
import com.veldato.controller.mcache.CacheEntry;
import com.veldato.entity.PHomeCatEntity;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.ReqMyHome;
import com.veldato.http.rsp.RspHomeEntity;
import com.veldato.util.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTask extends BaseTask<ReqMyHome> {

	public HomeTask(ReqMyHome req) {
		super(req);
	}
	
	@Override
	protected JSONObject loadCache(ReqMyHome request) {
		// A new HomeCache is made on each call. Empty content returns null, and unparsable content
		// also returns null after the exception is logged.
		HomeCache cache = new HomeCache();
		String cont = cache.loadContents();
		if (!TextUtils.isEmpty(cont)) {
			try {
				JSONObject obj = new JSONObject(cont);
				return obj;
			} catch (JSONException e) {
				Logger.error(logTag, e);
			}
		}
		return null;
	}

	@Override
	protected boolean saveRspString(String cont) {
		// Empty reply text is not written, but true is returned either way.
		if (!TextUtils.isEmpty(cont)) {
			HomeCache cache = new HomeCache();
			cache.saveRspContents(cont);
		}
		return true;
	}

	@Override
	protected boolean saveCache2(JSONObject obj, int src) {
		// The src value is stored alongside the JSON in the memory cache.
		MemCacheController.getInstance().addHomeCache(obj, src);
		return true;
	}

	@Override
	protected CacheEntry getCache(ReqMyHome request) {
		return MemCacheController.getInstance().getHomeCache();
	}
	
	@Override
	public void getResponse(JSONObject object, boolean isSuccess, int code, int requestId, int src) {

		// Base handling runs first, before the entity is built and posted.
		super.getResponse(object, isSuccess, code, requestId, src);
		RspHomeEntity rsp;
		if (isSuccess) {
			rsp = new RspHomeEntity(object, requestId, src);
		} else {
			// On failure the entity gets null JSON, so listeners still receive an object carrying
			// requestId and src.
			rsp = new RspHomeEntity(null, requestId, src);
		}

		//只保留前七个分类
		if (rsp.mEntity != null) {
			// For example, ten categories become a new list holding indices 0 through 6. Lists of
			// seven or fewer are left as they are.
			if(rsp.mEntity.cate_list!= null && rsp.mEntity.cate_list.size() > 7) {
				ArrayList<PHomeCatEntity> list = new ArrayList<PHomeCatEntity>();
				for (int i = 0;i < 7;i++)
					list.add(rsp.mEntity.cate_list.get(i));
				rsp.mEntity.cate_list = list;
			}

			if (rsp.mEntity.cate_list != null && rsp.mEntity.cate_list.size() > 0) {
				for (int j = 0; j < rsp.mEntity.cate_list.size(); j++) {
					PHomeCatEntity entity = rsp.mEntity.cate_list.get(j);
					// Any category whose small logo is null or empty gets a fixed default image
					// URL, so every kept entry has one.
					if(TextUtils.isEmpty(entity.s_logo)){
						entity.s_logo = "http://res1.example/images/cate/small/all.png";
					}
				}
			}
		}
		EventController.getInstance().notifyEvent(208, requestId, rsp);
	}
}
