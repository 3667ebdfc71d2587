package com.bridenia.listener;

/**
 * <b>功能描述:上传文件需要 </b><br>
 */
public abstract class UploadListener {
	// 上传ItemSucc
	public void uploadItemSucc(int position, String mResultUrl) {
	}
	//上传异常
	public void uploadError(int position, String mResultUrl, String info) {
	}
	/**
	 * Only upload must be implemented. Both callbacks above default to doing nothing.
	 */
	public abstract void upload(long uid, long applyId, String fileType, int position);
}
