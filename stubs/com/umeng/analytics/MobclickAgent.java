/*
 * Stand-in for com.umeng.analytics.MobclickAgent of Umeng analytics, which sends page and event
 * counts to Umeng's servers. Here nothing is counted and nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}
