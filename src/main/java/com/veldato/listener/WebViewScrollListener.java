/*
 * Single callback that receives the scollY value as the web view scrolls.
 */
package com.veldato.listener;

public interface WebViewScrollListener {

    void onWebViewScroll(int scollY);
}
