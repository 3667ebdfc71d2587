/*
 * Success carries nothing, while failure reports an int code and a message string.
 */
package com.veldato.listener;

public interface WeChatCallback {
    void onWeChatSucc();
    void onWeChatFailure(int code, String msg);
}
