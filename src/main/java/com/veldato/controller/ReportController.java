/*
 * Sends analytics events to MobclickAgent using AppContext.context, sometimes with a one-entry
 * attribute map. Every entry point returns early on an empty event name. The onEvent overloads
 * pass through to onBtnClick or send a map built by the caller. onPageShow sends page events; its
 * value overload sends only for a fixed set of page names. Debug lines are logged when
 * Logger.isReportDebugable is true.
 */
package com.veldato.controller;

import android.text.TextUtils;

import com.veldato.async.AppContext;
import com.veldato.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * Function: 统计的代码
 */
public class ReportController {

    private final String TAG = "ReportController";
    private static ReportController instance;

    private ReportController() {

    }

    public static final synchronized ReportController getInstance() {
        if (null == instance) {
            instance = new ReportController();
        }
        return instance;
    }

    public void onBtnClick(String eventStr, Object val) {
        if (TextUtils.isEmpty(eventStr)) {
            return;
        }

        if (Logger.isReportDebugable()) {
            Logger.debug(TAG, "[onBtnClick] event:" + eventStr + "  val:" + val);
        }

        if (null != val) {
            String key = "_id";
            Map<String, String> map = new HashMap<String, String>();
            // These two events carry their value under "name", and every other event uses "_id".
            // For example, onBtnClick("ehomestudy", 3) sends {name: "3"}, while another event with
            // 3 sends {_id: "3"}.
            if ("ehomestudy".equals(eventStr) || "eqalistCategoryLabel".equals(eventStr)) {
                key = "name";
            }
            map.put(key, val + "");
            MobclickAgent.onEvent(AppContext.context, eventStr, map);
        } else {
            MobclickAgent.onEvent(AppContext.context, eventStr);
        }
    }

    public void onEvent(String eventStr) {
        // Passes "" rather than null, so the one-argument onEvent also takes the map branch and
        // sends {_id: ""}.
        onEvent(eventStr, "");
    }

    public void onEvent(String eventStr, Object val) {
        onBtnClick(eventStr, val);
    }

    public void onEvent(String eventStr, Map<String, String> map) {
        if (TextUtils.isEmpty(eventStr)) {
            return;
        }

        // A null or empty map sends the bare event instead.
        if (null != map && map.size() > 0) {
            MobclickAgent.onEvent(AppContext.context, eventStr, map);
        } else {
            MobclickAgent.onEvent(AppContext.context, eventStr);
        }

    }

    public void onPageShow(String eventStr) {
        if (TextUtils.isEmpty(eventStr)) {
            return;
        }

        if (Logger.isReportDebugable()) {
            Logger.debug(TAG, "[onPageShow] event:" + eventStr);
        }

        MobclickAgent.onEvent(AppContext.context, eventStr);
    }


    public void onPageShow(String eventStr, String val) {
        if (TextUtils.isEmpty(eventStr)) {
            return;
        }

        if (Logger.isReportDebugable()) {
            Logger.debug(TAG, "[onPageShow]eventStr:" + eventStr + " val:" + val);
        }

        Map<String, String> map = new HashMap<String, String>();
        String key = "_id";
        // Only "pschool", "pcourse" and "pqadetail" put the value into the map. For any other name
        // the map stays empty and nothing is sent.
        switch (eventStr) {
            case "pschool":
            case "pcourse":
            case "pqadetail":
                map.put(key, val);
                break;
            default:
                break;
        }

        if (map.size() > 0) {
            MobclickAgent.onEvent(AppContext.context, eventStr, map);
        }
    }

}
