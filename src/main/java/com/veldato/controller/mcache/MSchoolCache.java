/*
 * LRU map from a Long id to a CacheEntry, bounded by maxSize.
 */
package com.veldato.controller.mcache;

/**
 * 学校详情的内存缓存, keyed by id.
 */
public class MSchoolCache extends MLruCache<Long, CacheEntry> {

	private static final long serialVersionUID = 1L;

	public MSchoolCache(int maxSize) {
		super(maxSize);
	}
}
