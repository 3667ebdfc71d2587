/*
 * A WebView whose height is measured against a very large AT_MOST limit, so it reports its full
 * content height instead of being cut to the space offered.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class WebViewCH extends WebView {

	public WebViewCH(Context context) {
		super(context);
	}

	public WebViewCH(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebViewCH(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	    // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose top two
	    // bits hold the mode.
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	            MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
