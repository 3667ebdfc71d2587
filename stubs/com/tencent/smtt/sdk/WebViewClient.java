/*
 * Stand-in for com.tencent.smtt.sdk.WebViewClient of Tencent's X5 engine: the page callbacks,
 * called by the stand-in WebView from Android's own WebViewClient. The defaults are the platform's.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
