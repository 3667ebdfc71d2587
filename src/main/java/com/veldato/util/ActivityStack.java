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
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
        activities.add(activity);
    }

    /**
     * Calls finish() on every activity still held, in insertion order, then empties the list.
     */
    public static void removeAll() {
        for (int i = 0; i < activities.size(); i++) {
            activities.get(i).finish();
        }
        activities.clear();
    }

}
