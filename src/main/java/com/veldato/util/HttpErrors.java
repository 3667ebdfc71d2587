/*
 * Maps the codes -100, -101 and -103 to Chinese error messages and returns a generic unknown-error
 * message for any other code.
 */
package com.veldato.util;

/**
 * 功能：Http错误信息
 */
public class HttpErrors {

    public static final String getStringByHttpCode(int code) {
        // Default for any unmatched code, including positive ones.
        String errorMsg = "未知错误";
        switch (code) {
            case -100:
                errorMsg = "服务器内部异常";
                break;
            case -101:
                errorMsg = "网络异常";
                break;
            case -103:
                errorMsg = "协议不支持此编码";
                break;
            default:
                break;
        }
        return errorMsg;
    }

}
