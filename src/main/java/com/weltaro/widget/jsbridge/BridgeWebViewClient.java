/*
 * Each time a page finishes loading, lets the base class handle the event first, then asks the
 * BridgeWebView it was built with to inject the bridge.
 */
package com.weltaro.widget.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面加载完后注入 WebViewJavascriptBridge；自定义时继承它并调用 super。
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridge();
    }
}
