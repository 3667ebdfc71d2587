/*
 * Caches image entries by string key in insertion order and evicts the eldest entry once the size
 * passes maxSize.
 */
package com.bridenia.photo.pic;

import java.util.LinkedHashMap;
import java.util.Map;

// 图片缓存
public class LoanImageCache extends LinkedHashMap<String, ImageEntry> {

	private static final long serialVersionUID = 1L;
	
	// 缓存图片个数
	private int maxSize;

	public LoanImageCache(int maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * 超出缓存个数时移除最早加入的图片
	 */
	@Override
	protected boolean removeEldestEntry(Map.Entry<String, ImageEntry> eldest) {
		boolean needRemove = size() > maxSize;
		if (needRemove) {
			ImageEntry entry = eldest.getValue();
			// Eviction first clears the entry's bitmap reference, if it is non-null and not
			// recycled. For example, with maxSize 3 the fourth put evicts the first-added entry.
			if (null != entry && null != entry.bitmap && !entry.bitmap.isRecycled()) {
				entry.bitmap = null;
			}
		}
		return needRemove;
	}
}
