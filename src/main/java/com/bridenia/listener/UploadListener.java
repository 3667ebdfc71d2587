/*
 * Upload callbacks: item success and error default to no-ops, while progress through
 * upload(written, total, name, type) must be implemented.
 */
package com.bridenia.listener;

/**
 * <b>功能描述:上传文件需要 </b><br>
 */
public abstract class UploadListener {
	// 上传ItemSucc
	public void uploadItemSucc(int type, String url) {
	}
	//上传异常
	public void uploadError(int type, String name, String msg) {
	}
	public abstract void upload(long written, long total, String name, int type);
}
