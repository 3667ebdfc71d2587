/*
 * Contract for native handlers that answer named calls from the page's JavaScript bridge.
 */
package com.weltaro.widget.jsbridge;

/**
 * 页面用 WebViewJavascriptBridge.callHandler(name, data, callback) 调用的本地处理者；
 * 在主线程回调，用 message.onCallBack 应答页面。
 */
public interface BridgeHandler {
    /**
     * data is the page's string, or JSON text when the page passed an object. It may be null.
     */
    void handle(String data, BridgeMessage message);
}
