/*
 * Loads a course's details by course id through two caches and the network. getCache and
 * saveCache2 use MemCacheController's in-memory course entries, while loadCache and saveRspString
 * use the on-disk CourseDetailCache; all four key by courseId parsed as a long. getResponse does
 * not call BaseTask's version. It builds RspCourseDetailsEntitry with src passed through and
 * broadcasts it as event 203.
 */
package com.veldato.http;

import android.text.TextUtils;

import com.veldato.cache.CourseDetailCache;
import com.veldato.controller.EventController;
import com.veldato.controller.MemCacheController;
import com.veldato.controller.mcache.CacheEntry;
import com.veldato.http.base.BaseTask;
import com.veldato.http.req.CourseDetailReq;
import com.veldato.http.rsp.RspCourseDetailsEntitry;
import com.veldato.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailsTask extends BaseTask<CourseDetailReq> {

	public CourseDetailsTask(CourseDetailReq task) {
		super(task);
	}

	@Override
	protected JSONObject loadCache(CourseDetailReq task) {
		CourseDetailCache cache = new CourseDetailCache();
		String datas = "";
		// A null request, an empty id or the literal text "null" skips the disk read, leaving
		// datas as "" so the method returns null.
		if (null != task && !TextUtils.isEmpty(task.courseId) && !task.courseId.equals("null")) {
			datas = cache.loadCache(Long.valueOf(task.courseId));
		}

		JSONObject resoutJO = null;
		if (!TextUtils.isEmpty(datas)) {
			try {
				resoutJO = new JSONObject(datas);
				if (Logger.isDebugable()) {
					Logger.debug(logTag, "[loadCache] schoolId:" + task.courseId + " load succ:" + resoutJO.toString());
				}
			} catch (JSONException e) {
				Logger.error(logTag, e);
			}
		}
		return resoutJO;
	}

	@Override
	protected boolean saveRspString(String rspstr) {
		CourseDetailReq task = getReq();
		CourseDetailCache cache = new CourseDetailCache();
		int res = 0;
		// Uses the same guard as loadCache, and res stays 0 when the write is skipped.
		if (null != task && !TextUtils.isEmpty(task.courseId) && !task.courseId.equals("null")) {
			res = cache.saveRspContents(Long.valueOf(task.courseId), rspstr);
		}
		if (Logger.isDebugable()) {
			Logger.debug(logTag, "[saveCache] schoolId:" + task.courseId + " succ:" + res);
		}
		// Reports success whatever res came back as.
		return true;
	}

	@Override
	protected boolean saveCache2(JSONObject jobj, int src) {
		CourseDetailReq task = getReq();
		long cid = 0;
		try {
			// An id that does not parse, such as "abc" or a null courseId (Long.valueOf throws
			// NumberFormatException for both), leaves cid at 0, so the entry is stored under key
			// 0.
			cid = Long.valueOf(task.courseId);
		} catch (NumberFormatException e) {
			Logger.error(logTag, e);
		}
		MemCacheController.getInstance().addCourseCache(cid, jobj, src);
		return true;
	}

	@Override
	protected CacheEntry getCache(CourseDetailReq task) {
		long cid = 0;
		try {
			// Parses the same way as saveCache2 so that lookups land on the same key, with 0 as
			// the fallback.
			cid = Long.valueOf(task.courseId);
		} catch (NumberFormatException e) {
			Logger.error(logTag, e);
		}
		return MemCacheController.getInstance().getCourseCache(cid);
	}

	@Override
	public void getResponse(JSONObject jsonObj, boolean isSucc, int errCode, int requestId, int src) {
		RspCourseDetailsEntitry entity = null;
		if (isSucc) {
			entity = new RspCourseDetailsEntitry(jsonObj, requestId, src);
		} else {
			entity = new RspCourseDetailsEntitry(null, requestId, src);
			// Only the failure path copies errCode onto the entity.
			entity.code = errCode;
		}
		EventController.getInstance().notifyEvent(203, requestId, entity);
	}

}
