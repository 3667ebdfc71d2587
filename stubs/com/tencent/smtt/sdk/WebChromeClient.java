/*
 * Stand-in for com.tencent.smtt.sdk.WebChromeClient of Tencent's X5 engine: progress and title
 * callbacks, called by the stand-in WebView from Android's own WebChromeClient.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
