/*
 * Keeps recently searched words in one shared MHotWordsCache, built with argument 5. Each saved
 * word is stamped with the current time, so getHotWords can list the words newest first. Reads go
 * straight to the in-memory cache. Loading, persisting and clearing are posted through
 * AppContext.postDelay, so they run after the caller returns. Stored words show up in getHotWords
 * only after the posted loadHotsWords task has run. saveHotWords updates memory at once and writes
 * to storage afterwards.
 */
package com.veldato.controller;

import android.text.TextUtils;

import com.veldato.async.AppContext;
import com.veldato.controller.mcache.MHotWordsCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * <p/>
 * Function: 热词搜索控制器
 */
public class HotWordsController {

    /**
     * Created lazily by the synchronized getInstance, so every caller shares one cache.
     */
    private static HotWordsController instance;

    private MHotWordsCache hotWordsCache;

    private HotWordsController() {
        hotWordsCache = new MHotWordsCache(5);
    }

    public static synchronized HotWordsController getInstance() {
        if (null == instance) {
            instance = new HotWordsController();
        }

        return instance;
    }

    /**
     * <p/>
     * Function: 清空热词记录
     */
    public void clearHotWords() {
        AppContext.postDelay(new Runnable() {
            @Override
            public void run() {
                if (null == hotWordsCache) return;
                hotWordsCache.clear();
                hotWordsCache.clearHotWordsCache();
            }
        });
    }

    public ArrayList<String> getHotWords() {
        ArrayList<String> listHotWords = new ArrayList<String>();

        // The entries are copied into a list so that sorting reorders only the copy, never the
        // cache.
        ArrayList<Map.Entry<String, Long>> mappingList = new ArrayList<Map.Entry<String, Long>>(hotWordsCache.entrySet());

        // Sorts by timestamp, largest first: an entry stamped 2000 comes before one stamped 1000.
        // Equal stamps return 0 and keep their relative order, because Collections.sort is stable.
        Collections.sort(mappingList, new Comparator<Map.Entry<String, Long>>() {
            public int compare(Map.Entry<String, Long> mapping1, Map.Entry<String, Long> mapping2) {
                if (mapping1.getValue() > mapping2.getValue()) {
                    return -1;
                } else if (mapping1.getValue() < mapping2.getValue()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        for (Map.Entry<String, Long> mapping : mappingList) {
            listHotWords.add(mapping.getKey());
        }

        return listHotWords;
    }

    public void loadHotsWords() {
        AppContext.postDelay(new Runnable() {
            @Override
            public void run() {
                if (null == hotWordsCache) return;
                // Any exception while loading is caught and printed, so the posted task ends
                // without propagating it.
                try {
                    hotWordsCache.loadHotWords();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void saveHotWords(final String word) {

        // An empty or null word skips the in-memory put, but the posted save below still runs with
        // the same value.
        if (!TextUtils.isEmpty(word)) {
            hotWordsCache.put(word, System.currentTimeMillis());
        }

        AppContext.postDelay(new Runnable() {
            @Override
            public void run() {
                if (null == hotWordsCache) return;
                hotWordsCache.saveHotWords(word);
            }
        });
    }

}
