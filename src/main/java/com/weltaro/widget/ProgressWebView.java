/*
 * A WebView that overlays an 8-pixel horizontal progress bar on its top edge, updated by its own
 * chrome client as pages load. The bar is a child view positioned with AbsoluteLayout params.
 * Scroll changes move it along so it stays at the visible top.
 */
package com.weltaro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView{
    private ProgressBar progressBar;
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,8,0,0));
        addView(progressBar);
        // A WebView has only one chrome client, so a later setWebChromeClient call replaces this
        // one and the bar stops updating.
        setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The scroll offsets l and t become the bar's position, because children scroll with the
        // content; without this the bar would scroll out of view.
        AbsoluteLayout.LayoutParams lp=(LayoutParams) progressBar.getLayoutParams();
        lp.x=l;
        lp.y=t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class ProgressChromeClient extends WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again if it was hidden, so the
            // next page load brings it back.
            if(newProgress==100){
                progressBar.setVisibility(GONE);
            }else{
                if(progressBar.getVisibility()==GONE){
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }


}
