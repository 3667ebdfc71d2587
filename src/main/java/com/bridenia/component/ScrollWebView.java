/*
 * Overrides onScrollChanged to sort each scroll, after the WebView has handled it, into one of
 * three listener calls: end of page, top, or in between.
 */
package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells whether it scrolled, reached the top or reached the end of the page.
 */
public class ScrollWebView extends WebView {

	public interface OnScrollChangeListener {
		void onPageEnd(int l, int t, int oldl, int oldt);

		void onPageTop(int l, int t, int oldl, int oldt);

		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private OnScrollChangeListener scrollListener;

	public ScrollWebView(Context c) {
		super(c);
	}

	public ScrollWebView(Context c, AttributeSet a) {
		super(c, a);
	}

	public void setOnScrollChangeListener(OnScrollChangeListener listener) {
		this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener == null) {
			return;
		}
		// The content height is scaled by getScale into screen pixels to compare with the view
		// height plus scroll offset. A gap of 1 px or less counts as the end; e.g. content 2000
		// px, height 800 and scrollY 1200 leave a gap of 0.
		float contentHeight = getContentHeight() * getScale();
		if (contentHeight - (getHeight() + getScrollY()) <= 1) {
			scrollListener.onPageEnd(l, t, oldl, oldt);
		} else if (getScrollY() == 0) {
			scrollListener.onPageTop(l, t, oldl, oldt);
		} else {
			scrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
