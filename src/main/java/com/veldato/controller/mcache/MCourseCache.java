/*
 * LRU map from a Long id to a CacheEntry, bounded by the size given to MLruCache.
 */
package com.veldato.controller.mcache;

/**
 * 课程详情的内存缓存, keyed by id.
 */
public class MCourseCache extends MLruCache<Long, CacheEntry> {

	private static final long serialVersionUID = 1L;

	public MCourseCache(int maxSize) {
		super(maxSize);
	}
}
