/*
 * Plain mutable record bundling a bitmap with its source URL, file path, target view, listener and
 * size.
 */
package com.common.pic;

import android.graphics.Bitmap;
import android.view.View;

import com.common.pic.listener.DownloadListener;

public class ImageHolder {
	public Bitmap bitmap;
	public String filePath;
	public View view;
	public String url;
	public DownloadListener listener;
	public int width;
	public int height;
}
