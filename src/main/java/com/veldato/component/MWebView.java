/*
 * Extends the Tencent SDK WebView so that each scroll change sends only the new top offset to a
 * single optional listener. Without a listener, scrolling behaves as in the base class.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;

import com.veldato.listener.WebViewScrollListener;
import com.tencent.smtt.sdk.WebView;

/**
 * WebView that reports its vertical scroll position to a listener
 * 
 */
public class MWebView extends WebView {
	private WebViewScrollListener webViewListener;

	public MWebView(Context context) {
		super(context);
	}

	public MWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The base handler runs first, so the WebView finishes its own scroll bookkeeping before
		// the listener reacts.
		super.onScrollChanged(l, t, oldl, oldt);
		if (webViewListener != null) {
			webViewListener.onWebViewScroll(t);
		}
	}

	/**
	 * This replaces any earlier listener. Passing null stops the reports.
	 */
	public void setIWebViewListener(WebViewScrollListener webViewListener) {
		this.webViewListener = webViewListener;
	}
}
