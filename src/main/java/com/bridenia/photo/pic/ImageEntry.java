/*
 * Groups one image's local path, url, loaded bitmap, download listener and view as plain public
 * fields.
 */
package com.bridenia.photo.pic;

import android.graphics.Bitmap;
import android.view.View;

public class ImageEntry {

	/**
	 * 本地路径
	 */
	public String localPath;
	
	/**
	 * 下载链接
	 */
	public String url;
		
	/**
	 * 下载完成bitmap
	 */
	public Bitmap bitmap;
	
	/**
	 * 下载监听
	 */
	public PicDownloadListener listener;

	public View view;

	
}
