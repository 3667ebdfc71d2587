/*
 * Shows the school introduction of a list item in a WebView placed under the shared block layout's
 * heading. onInflate builds the views once, and setMsg is then called for each item. setMsg sets
 * the divider and loads the text only when it differs from what was loaded last, so binding the
 * same item again does not reload the page.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.entity.PSchoolInfoEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.ListItem;
import com.dalbevio.R;

/**
 * The school's introduction (type 6), "学校简介": the server's desp, which is either a page
 * address (loaded as it is) or an HTML text (shown in place). The divider under it shows when
 * pictures of the premises follow.
 */
public class SchInfoWebView extends BaseItemView<ListItem> {

    private PSchoolInfoEntity info;
    private WebView webView;
    private View bottomLine;
    /**
     * The desp last handed to the WebView, compared in setMsg so an unchanged introduction is not
     * loaded again. It starts null, so the first non-null desp always loads.
     */
    private String shown;

    public SchInfoWebView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.views_item_sch_info_block, this, true);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.views_sch_info_intro);
        // The block's plain-text body is hidden; the WebView added below takes its place inside
        // linear_content.
        findViewById(R.id.txt_content).setVisibility(View.GONE);
        bottomLine = findViewById(R.id.line_bottom);
        webView = new WebView(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        LinearLayout content = (LinearLayout) findViewById(R.id.linear_content);
        content.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** True when the introduction is a page address rather than the text itself. */
    static boolean isUrl(String desp) {
        String s = desp.trim().toLowerCase();
        return s.startsWith("http://") || s.startsWith("https://");
    }

    @Override
    public void setMsg(ListItem msg) {
        info = (PSchoolInfoEntity) msg;
        // The divider is set before the early return, so it follows every item even when the text
        // is unchanged.
        bottomLine.setVisibility(info.isShowBottomDivider ? View.VISIBLE : View.GONE);
        String desp = info.urlSchoolInfo;
        // A null introduction leaves whatever was loaded before on screen.
        if (desp == null || desp.equals(shown)) {
            return;
        }
        shown = desp;
        if (isUrl(desp)) {
            // The address is loaded trimmed, while shown keeps the untrimmed desp for the next
            // comparison.
            webView.loadUrl(desp.trim());
        } else {
            // With a null base URL and history URL, the HTML is rendered as UTF-8 text that has no
            // page address of its own.
            webView.loadDataWithBaseURL(null, desp, "text/html", "utf-8", null);
        }
    }

    @Override
    public ListItem getMsg() {
        return info;
    }
}
