/*
 * Fetches the course filter options and caches the raw response in a single CourseFilterCache
 * slot, not keyed per user or per request. It does not broadcast an event. A successful response
 * is handed to FilterController as the current filter entity, and a failure leaves
 * FilterController's previous value in place.
 */
package com.veldato.http;

import android.text.TextUtils;

import com.veldato.cache.CourseFilterCache;
import com.veldato.controller.FilterController;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.FilterItemReq;
import com.veldato.http.rsp.RspFilterCourseListEntity;
import com.veldato.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterCourseListTask extends BaseTask<FilterItemReq> {

	public FilterCourseListTask(FilterItemReq task) {
		super(task);
	}

	@Override
	protected JSONObject loadCache(FilterItemReq task) {
		CourseFilterCache cache = new CourseFilterCache();
		// Reads the one stored copy, and the request argument plays no part in the lookup.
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
			CourseFilterCache cache = new CourseFilterCache();
			int cnt = cache.saveRspContents(rspstr);
			// The count returned by the cache is only logged, and the method reports success
			// either way.
			Logger.debug(logTag, "[saveCache] cnt:" + cnt);
		}
		return true;
	}

	@Override
	public void getResponse(JSONObject jsonObj, boolean isSucc, int errCode, int requestId, int src) {
		super.getResponse(jsonObj, isSucc, errCode, requestId, src);

		RspFilterCourseListEntity entity = null;
		if (isSucc) {
			entity = new RspFilterCourseListEntity(jsonObj, requestId);
		} else {
			entity = new RspFilterCourseListEntity(null, requestId);
		}
		// Only a successful response replaces the filter entity held by FilterController.
		if (isSucc) {
			FilterController.getInstance().setFilterEntity(entity.mEntity);
		}
	}
}
