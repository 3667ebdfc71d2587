/*
 * A LinkedHashMap in access order that drops its least recently used entry once size exceeds
 * maxSize; get, put, remove and clear are synchronized on the map.
 */
package com.veldato.controller.mcache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Memory cache holding at most maxSize entries; the least recently used one is dropped first.
 * Reads and writes are synchronized, because tasks run on several worker threads.
 */
public class MLruCache<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	private final int maxSize;

	public MLruCache(int maxSize) {
		// Capacity maxSize + 1 with load factor 1 avoids a resize before eviction; true selects
		// access order, so get moves an entry to the end.
		super(maxSize + 1, 1f, true);
		this.maxSize = maxSize;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		// Checked after each put: with maxSize 3, a fourth distinct key makes size 4 and removes
		// the eldest entry.
		return size() > maxSize;
	}

	@Override
	public synchronized V get(Object key) {
		return super.get(key);
	}

	@Override
	public synchronized V put(K key, V value) {
		return super.put(key, value);
	}

	@Override
	public synchronized V remove(Object key) {
		return super.remove(key);
	}

	@Override
	public synchronized void clear() {
		super.clear();
	}
}
