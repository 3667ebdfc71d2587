/*
 * LRU map from an Integer slot to a CacheEntry, bounded by maxSize.
 */
package com.veldato.controller.mcache;

/**
 * 固定页面(1 首页, 2 选课)的内存缓存, keyed by slot.
 */
public class MNormalCache extends MLruCache<Integer, CacheEntry> {

	private static final long serialVersionUID = 1L;

	public MNormalCache(int maxSize) {
		super(maxSize);
	}
}
