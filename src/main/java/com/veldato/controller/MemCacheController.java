/*
 * Wraps three in-memory caches of CacheEntry records, each pairing a JSONObject with a source
 * code. Courses are keyed by course id and schools by school id. The normal cache holds the home
 * page under key 1 and the course-select page under key 2. Each add method builds a new entry,
 * removes any old entry under the key, then puts the new one. The getters return whatever the
 * matching cache holds for the key.
 */
package com.veldato.controller;

import com.veldato.controller.mcache.CacheEntry;
import com.veldato.controller.mcache.MCourseCache;
import com.veldato.controller.mcache.MNormalCache;
import com.veldato.controller.mcache.MSchoolCache;

import org.json.JSONObject;

public class MemCacheController {

    private static MemCacheController instance;

    private MCourseCache courseCache;
    private MSchoolCache schoolCache;
    private MNormalCache normalCache;

    private final String TAG = "MemCacheController";

    private MemCacheController() {
        courseCache = new MCourseCache(5);
        schoolCache = new MSchoolCache(5);
        // Built with 2, matching the two fixed keys it holds: 1 for home and 2 for course select.
        normalCache = new MNormalCache(2);
    }

    public static final synchronized MemCacheController getInstance() {
        if(null == instance) {
            instance = new MemCacheController();
        }
        return instance;
    }

    /**
     * The src argument is kept as the entry's type, so readers can tell which source filled the
     * entry.
     */
    public void addCourseCache(long courseId, JSONObject jsonObj, int src) {
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.json = jsonObj;
        cacheEntry.type = src;

        // The entry for this course id, if any, is replaced rather than kept alongside the new
        // one.
        courseCache.remove(courseId);
        courseCache.put(courseId, cacheEntry);
    }

    public void addCourseSelectCache(JSONObject jsonObj, int src) {
        normalCache.remove(2);

        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.json = jsonObj;
        cacheEntry.type = src;

        normalCache.remove(2);
        normalCache.put(2, cacheEntry);
    }

    public void addHomeCache(JSONObject jsonObj, int src) {
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.json = jsonObj;
        cacheEntry.type = src;

        normalCache.remove(1);
        normalCache.put(1, cacheEntry);
    }

    public void addSchoolCache(long schoolId, JSONObject jsonObj, int src) {
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.json = jsonObj;
        cacheEntry.type = src;

        schoolCache.remove(schoolId);
        schoolCache.put(schoolId, cacheEntry);
    }

    /**
     * Only the course and school caches can be cleared here; normal-cache entries are only ever
     * replaced.
     */
    public void clearCourseCache() {
        courseCache.clear();
    }

    public void clearSchoolCache() {
        schoolCache.clear();
    }

    public CacheEntry getCourseCache(long courseId) {
        return courseCache.get(courseId);
    }

    public CacheEntry getCourseSelectCache() {
        return normalCache.get(2);
    }

    public CacheEntry getHomeCache() {
        return normalCache.get(1);
    }


    public CacheEntry getSchoolCache(long schoolId) {
        return schoolCache.get(schoolId);
    }
}
