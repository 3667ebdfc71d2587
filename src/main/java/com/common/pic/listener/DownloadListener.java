package com.common.pic.listener;

import android.graphics.Bitmap;

/**
 *
 * 下载结果回调
 *
 */
public abstract class DownloadListener {

	/**
	 * downloadSucc:下载成功
	 * 参数 path 文件所在路径
	 */
	public void downloadSucc(String path) {

	}

	/**
	 * downloadFail:下载失败 .
	 * 回调，用于下载图片时候的回调
	 *
	 */
	public void downloadFail(String errMsg) {

	}

	/**
	 * 回调bitmap
	 */
	public void downloadSucc(Bitmap bitmap) {
	}

}
