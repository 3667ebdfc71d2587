/*
 * Typed callback that delivers a response entity with its status, error code, request id and
 * source.
 */
package com.veldato.http.callback;

public interface ResponseCallback<T>{
	/**
	 * 网络数据返回
	 */
	public abstract void getResponse(T rspEntity, boolean isSucc, int errCode, int requestId, int src);
}
