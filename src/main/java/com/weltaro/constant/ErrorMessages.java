/*
 * Builds the JSON result strings the SDK hands back to the caller. Each result has a fixed code
 * and either a fixed or a supplied msg. Every public method goes through message, so all results
 * share one shape and one key order.
 */
package com.weltaro.constant;

import com.alibaba.fastjson.JSONObject;

/**
 * 交给调用方的结果，都是JSON {"code":"…","msg":"…"}。code "0" 表示通过，此时 msg 是设备指纹；
 * 其余 code 表示未通过及原因。
 */
public class ErrorMessages {

    public static final String CODE_SUCCESS = "0";
    public static final String CODE_FAILURE = "1000";
    public static final String CODE_PARAM_ERROR = "1001";
    public static final String CODE_CANCEL = "1002";
    public static final String CODE_NETWORK_ERROR = "1003";
    public static final String CODE_PERMISSION_DENIED = "1004";
    public static final String CODE_PAGE_LOAD_FAILED = "1005";
    public static final String CODE_LOCATION_MISSING = "1006";
    public static final String CODE_REJECTED = "1007";

    private static String message(String code, String msg) {
        // The ordered JSONObject keeps insertion order, so "code" always serializes before "msg".
        // For example, success("abc") gives {"code":"0","msg":"abc"}.
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        json.put("msg", msg);
        return json.toJSONString();
    }

    /** 通过，带回服务端给的设备指纹 */
    public static String success(String fingerprint) {
        // The fingerprint is passed through unchanged, so a null fingerprint yields a success
        // result whose msg is null.
        return message(CODE_SUCCESS, fingerprint);
    }

    public static String failureMessage() {
        return message(CODE_FAILURE, "安全验证失败");
    }

    public static String paramError() {
        return message(CODE_PARAM_ERROR, "参数错误");
    }

    public static String cancel() {
        return message(CODE_CANCEL, "用户取消");
    }

    public static String networkError() {
        return message(CODE_NETWORK_ERROR, "网络异常，请稍后重试");
    }

    public static String permissionDeniedMessage() {
        return message(CODE_PERMISSION_DENIED, "未获得定位权限");
    }

    public static String pageLoadFailed() {
        return message(CODE_PAGE_LOAD_FAILED, "页面加载失败");
    }

    public static String locationMissing() {
        return message(CODE_LOCATION_MISSING, "未获取到定位信息");
    }

    /** 风控拒绝，msg 是服务端的 resultmsg */
    public static String failure(String msg) {
        // A null server message falls back to the fixed default text. An empty string is passed
        // through as is.
        return message(CODE_REJECTED, msg == null ? "安全验证未通过" : msg);
    }
}
