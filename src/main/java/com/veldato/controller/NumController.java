/*
 * Keeps focus counts for courses in one shared HashMap keyed by course id string. A count stored
 * through putCourseFocuNum can be read anywhere in the process until it is replaced.
 */
package com.veldato.controller;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * Function  : 该类临时记录课程的关注数
 */
public class NumController {

    private static NumController instance;
    private final String TAG = "NumController";
    private Map<String, Integer> focusNumMap;

    private NumController() {
        focusNumMap = new HashMap<String, Integer>();
    }

    public static final NumController getInstance() {
        if (null == instance) {
            instance = new NumController();
        }
        return instance;
    }

    /**
     * Returns null both for an empty id and for an id never stored, so callers can tell "unknown"
     * apart from a count of 0.
     */
    public Integer getCourseFocuNum(String courseId) {
        Integer focuNum = null;
        if (!TextUtils.isEmpty(courseId) && focusNumMap.containsKey(courseId)) {
            focuNum = focusNumMap.get(courseId);
        }
        return focuNum;
    }

    public void putCourseFocuNum(String courseId, int num) {
        // A null id can be stored, since HashMap accepts null keys, but getCourseFocuNum returns
        // null for it because of its empty check.
        if (focusNumMap.containsKey(courseId)) {
            focusNumMap.remove(courseId);
        }

        focusNumMap.put(courseId, num);
    }
}
