/*
 * Fetches one image by URL over HTTP into a Bitmap, optionally reading an SD card copy first and
 * optionally downscaling large images. Configure it with the setters, then call startDownLoad,
 * which blocks on network I/O. The result is kept for getBitmap and reported to the listener as
 * success, or as failure with the URL.
 */
package com.common.pic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.common.file.FileDeleter;
import com.common.util.ImageCompressor;
import com.common.pic.listener.DownloadListener;
import com.veldato.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader {
	private final String TAG = "ImgLoaderUtil";
	
	private final int maxRetries = 2;
	private String url;
	private Bitmap bitmap;
	private String filePath;
	private boolean needCache;
	private boolean needCompress;
	
	private DownloadListener downloadListener;
	public ImageLoader(String u) {
		url = u;
	}
	
	public ImageLoader(String u, boolean compress) {
		url = u;
		needCompress = compress;
	}
	private InputStream openStream(String url) {
		InputStream is;
		// Tries the connection at most twice. A non-200 response or an I/O error moves on to the
		// next attempt, and null is returned if both fail.
		for (int i = 0; i < maxRetries; i++) {
			try {
				HttpURLConnection conn = (HttpURLConnection)(new URL(url).openConnection());
				// Only the connect phase is limited to 3000 ms; reads keep the connection default.
				conn.setConnectTimeout(3000);
				conn.setRequestMethod("GET");
				if (conn.getResponseCode() == 200) {
					is = conn.getInputStream();
					return is;
				}
			} catch (MalformedURLException e1) {
				Logger.error(TAG, e1);
			} catch (IOException e1) {
				Logger.error(TAG, e1);
			}
		}
		
		return null;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public String getUrl() {
		return url;
	}
	
	/**
	 * Only detaches the listener; the bitmap stays held.
	 */
	public void recyle() {
	    downloadListener = null;
    }
	
	public void setDownLoadListener(DownloadListener l) {
		downloadListener = l;
	}
	
	public void setFilePath(String path) {
		filePath = path;
	}
	
	public void setNeedCache(boolean flag) {
		needCache = flag;
	}
	
	public void startDownLoad() {
		Bitmap b = null; 
		
		if (needCache) {
			// When caching is on, a hit on the SD card copy skips the network and reports success
			// at once.
			b = FileDeleter.getBitmapFromSDCard(url);
			if (b != null) {
				bitmap = b;
				if (downloadListener != null)
					downloadListener.downloadSucc(b);		
				return;
			}
		}
		
		InputStream is = openStream(url);
		if (is == null) {
			if (downloadListener != null)
				downloadListener.downloadFail(url);
			return;
		}
		
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while((len = is.read(buffer, 0, buffer.length)) != -1) {
				bos.write(buffer, 0, len);
			}
			
			byte[] data = bos.toByteArray();
		    b = BitmapFactory.decodeByteArray(data, 0, data.length);
		    
		    // Images wider or taller than 1000 px are scaled to 600 px wide, keeping the aspect
		    // ratio; for example, 2000x1500 becomes 600x450.
		    if (needCompress && (b.getWidth() > 1000 || b.getHeight() > 1000)) {
		    	int w = 600;
		    	int h = 600 * b.getHeight() / b.getWidth();
		    	b = ImageCompressor.compressImageByQuailty(b, w, h, null, true);
		    }
		} catch (Exception e) {
			Logger.error(TAG, e);
		} catch (OutOfMemoryError e) {
		    Logger.error(TAG, e);
		    System.gc();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				Logger.error(TAG, e);
			}
			
			try {
				if (bos != null)
				    bos.close();
			} catch (IOException e) {
				Logger.error(TAG, e);
			}
		}
				
	    // The outcome is stored before notifying, so getBitmap already returns it inside the
	    // listener callback.
	    bitmap = b;
	    if (b != null) {
	    	if (downloadListener != null)
	    	    downloadListener.downloadSucc(b);
	    	
	    } else {
	    	if (downloadListener != null)
	    		downloadListener.downloadFail(url);
	    }
	}
}
