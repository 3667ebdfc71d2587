/*
 * Base request read by the task classes: subclasses supply the URL and form data, and the fields
 * carry flags for caching and encryption, the method and the request id.
 */
package com.veldato.http.base;

import com.veldato.entity.PHttpHeader;

import java.util.Map;

public  abstract class ReqBaseEntity {

	public PHttpHeader header;

	public boolean encrypt = false;
	
	public int requestId = -1; //请求ID

	/**是否优先使用磁盘缓存*/
	public boolean useDiskCache = false;

	/**是否优先使用内存缓存*/
	public boolean useMemCache = false;
	
	
	public boolean isSilent = false;

	public int method = 0;
	
	public int priority;
	
	public long cacheTime;
	
	public int retryCount = 2;
	
	public ReqBaseEntity() {

	}
	
	/**
	 * Appended to the URL in BaseTaskV2's disk-cache key; the empty default gives keys of the form
	 * url + "__" + uid.
	 */
	protected String getCacheSuffix() {
		return "";
	}
	
	public abstract Map<String, Object> getReqData();
	
	public abstract String getReqUrl();

}
