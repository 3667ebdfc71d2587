/*
 * Holds a reverse-geocoding reply: a status code, a message and a nested Result with the formatted
 * address, business area and city code. Both classes print every field in toString.
 */
package com.weltaro.bean.response;

/**
 * 百度逆地理编码（geocoder v2，output=json）的应答：status 为 0 时 result 有效。
 */
public class LocationResBean {
    public int status;
    public String message;
    public Result result;

    public static class Result {
        public String formatted_address;
        public String business;
        public int cityCode;

        @Override
        public String toString() {
            return "Result{formatted_address='" + formatted_address + '\'' + ", business='" + business
                    + '\'' + ", cityCode=" + cityCode + '}';
        }
    }

    @Override
    public String toString() {
        // The nested result prints through Result.toString, or as null when the reply had none.
        return "LocationResBean{status=" + status + ", message='" + message + '\'' + ", result=" + result + '}';
    }
}
