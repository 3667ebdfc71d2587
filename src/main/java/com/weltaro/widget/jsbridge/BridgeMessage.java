/*
 * Holds the page's callback id for one call, so a handler can answer it later through the owning
 * BridgeWebView.
 */
package com.weltaro.widget.jsbridge;

/**
 * 页面的一次调用；onCallBack 把应答交给页面调用时给的回调函数（页面没给回调时不应答）。
 */
public class BridgeMessage {

    private final BridgeWebView webView;
    private final String callbackId;

    /**
     * Package-private: BridgeWebView creates one per dispatched call.
     */
    BridgeMessage(BridgeWebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void onCallBack(String data) {
        // The page sends an empty id when it gave no callback, so nothing is sent back. Calling
        // this twice sends two replies, but the page runs its callback only for the first.
        if (callbackId != null && callbackId.length() > 0) {
            webView.respond(callbackId, data);
        }
    }
}
