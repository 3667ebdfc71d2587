package com.veldato.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：Activity的堆栈管理
 */
public class ActivityStack {

    /**
     * Static list that outlives any single activity; entries are kept in the order added.
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Calls finish() on every activity added so far, in insertion order.
     */
    public static void removeAll() {
        for (int i = 0; i < activities.size(); i++) {
            activities.get(i).finish();
        }
    }

}
