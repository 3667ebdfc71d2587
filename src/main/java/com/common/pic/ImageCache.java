/*
 * Bounded map of image holders that drops its oldest-inserted entry once a put makes it exceed the
 * size given at construction.
 */
package com.common.pic;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImageCache extends LinkedHashMap<String, ImageHolder> {
	private static final long serialVersionUID = 1L;
	private int maxSize;
	
	public ImageCache(int n) {
		maxSize = n;
	}
	
	@Override
	protected boolean removeEldestEntry(Map.Entry<String, ImageHolder> eldest) {
		boolean r = size() > maxSize;
		if (r) {
			ImageHolder img = eldest.getValue();
			// An evicted holder loses its bitmap reference.
			if (img != null && img.bitmap != null && !img.bitmap.isRecycled()) {
				img.bitmap = null;
			}
		}
		
		return r;
	} 
}
