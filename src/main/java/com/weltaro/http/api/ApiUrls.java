/*
 * Holds the base addresses for the web front end, risk, robot-verification and map services, plus
 * the path suffixes appended to them. HttpApi picks one numbered variant of each base and
 * concatenates a suffix onto it. Every field is public, static and non-final, so any code can
 * reassign them at runtime.
 */
package com.weltaro.http.api;

public class ApiUrls {

    // 前端地址
    public static String webUrl1 = "http://203.0.113.10:5000/#/";
    public static String webUrl2 = "http://203.0.113.11:8002/#/";
    public static String webUrl3 = "http://203.0.113.10:5000/#/";
    public static String webUrl4 = "http://203.0.113.10:5000/#/";

    // 风控接口
    public static String riskUrl1 = "http://203.0.113.10:8126/risk-service/api/sdk/";
    public static String riskUrl2 = "http://203.0.113.11:8126/risk-service/api/sdk/";
    public static String riskUrl3 = "http://203.0.113.12:8126/risk-service/api/sdk/";
    public static String riskUrl4 = "https://risk-api.example:18126/risk-service/api/sdk/";

    /**
     * Appended to riskUrl, as in riskUrl + deviceInfoPath, before the result is passed through
     * HttpApi.served.
     */
    public static String deviceInfoPath = "getDeviceInfo"; // 获取设备信息
    public static String deviceSmsStatusPath = "getDeviceSMSStatus"; // 获得设备手机短信状态


    // 机器人验证接口
    public static String robotUrl1 = "http://203.0.113.10:8145/robot-platform-web/";
    public static String robotUrl2 = "http://203.0.113.11:8145/robot-platform-web/";
    public static String robotUrl3 = "http://203.0.113.13:8145/robot-platform-web/";
    public static String robotUrl4 = "http://robot-api.example:8145/robot-platform-web/";

    public static String sendSmsCodePath = "sendSMSCode";     // 发送短信验证码
    public static String checkSmsCodePath = "checkSMSCode";    // 校验短信验证码

    //地图接口
    public static String mapUrl ="http://api.map.baidu.com/geocoder/v2/?";
}
