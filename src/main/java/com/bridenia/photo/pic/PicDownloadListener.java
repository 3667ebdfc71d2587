package com.bridenia.photo.pic;

import android.graphics.Bitmap;

// 图片下载监听
public abstract class PicDownloadListener {
	
    // 本地图片
	public void downloadSucc(String localPath) {

	}

	// 下载成功
	public void downloadSucc(Bitmap bitmap) {

	}

	// 下载失败
	public void downloadFail(String url) {

	}

}
