/*
 * Finishes one queued request. getResponse uses newResponse to build the response entity for the
 * request path. It fills that entity from the JSON envelope, or, when there is no JSON, sets only
 * seqNo and code. It then posts the entity to the callback on the main thread. When no class is
 * mapped or it cannot be created, the callback gets null with succ false.
 */
package com.veldato.http.base;

import com.common.routes.UrlResponseMap;
import com.veldato.async.AppContext;
import com.veldato.http.callback.ResponseCallback;
import com.veldato.util.Logger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The task RequestManager queues: it posts like BaseTaskV2, makes the response class that
 * UrlResponseMap names for the request's path, parses the envelope into it (preParseV2) and hands
 * it to the callback on the main thread. A failed request still delivers that class, with code set
 * to the error and isSucc false.
 */
public class HttpRunnable<T> extends BaseTaskV2<T> {

	private final String logTag = "HttpRunnable";

	private final ResponseCallback<T> callback;

	public HttpRunnable(ReqBaseEntity req, ResponseCallback<T> callback) {
		super(req);
		this.callback = callback;
	}

	@Override
	public void getResponse(JSONObject json, boolean isSucc, final int errCode, final int requestId, final int src) {
		ReqBaseEntity req = (ReqBaseEntity) getReq();
		RspBaseEntity rsp = newResponse(req.getReqUrl());
		if (rsp != null) {
			if (json != null) {
				// data is a list for some paths (topword, prompt, CateList) and an object for the rest.
				rsp.preParseV2(json, requestId, json.opt("data") instanceof JSONArray, 0);
			} else {
				rsp.seqNo = requestId;
				rsp.code = errCode;
			}
			rsp.src = src;
		}
		if (callback == null) {
			return;
		}
		// The locals are copied into finals so the anonymous Runnable can capture them.
		final RspBaseEntity result = rsp;
		// succ comes from the entity's isSucc field rather than from the isSucc argument.
		final boolean succ = rsp != null && rsp.isSucc;
		AppContext.post2UI(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				callback.getResponse((T) result, succ, errCode, requestId, src);
			}
		});
	}

	/** The path's response class, looked up exactly and then ignoring case; null when none. */
	private RspBaseEntity newResponse(String url) {
		Class<?> cls = UrlResponseMap.urlToResponse.get(url);
		// The case-insensitive scan is linear in the map size and takes the first match in the
		// map's iteration order.
		if (cls == null && url != null) {
			for (Map.Entry<String, Class<?>> entry : UrlResponseMap.urlToResponse.entrySet()) {
				if (entry.getKey().equalsIgnoreCase(url)) {
					cls = entry.getValue();
					break;
				}
			}
		}
		if (cls == null) {
			Logger.debug(logTag, "[newResponse] no response class for " + url);
			return null;
		}
		try {
			// newInstance needs an accessible no-argument constructor; any failure is logged and
			// treated like a missing class.
			return (RspBaseEntity) cls.newInstance();
		} catch (Exception e) {
			Logger.error(logTag, e);
			return null;
		}
	}
}
