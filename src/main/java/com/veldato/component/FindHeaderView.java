package com.veldato.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.controller.ReportController;
import com.veldato.entity.PFindSearchEntity;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

/**
 * The head of the Find list: a search box for questions. The server's search settings
 * (PFindSearchEntity) give the words shown in it (keyword), its icon (pic_url) and where a tap
 * leads (url, a page or an app link); without a url a tap opens the Q&A search.
 */
public class FindHeaderView extends LinearLayout implements View.OnClickListener {

    private final String TAG = "FindHeaderView";

    private PFindSearchEntity search;
    private TextView keywordText;
    private ImageView iconImg;

    public FindHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.views_find_header, this, true);
        keywordText = (TextView) findViewById(R.id.txt_keyword);
        iconImg = (ImageView) findViewById(R.id.img_search);
        findViewById(R.id.linear_search).setOnClickListener(this);
    }

    public void setMsg(PFindSearchEntity entity) {
        this.search = entity;
        if (entity != null && !TextUtils.isEmpty(entity.keyword)) {
            keywordText.setText(entity.keyword);
        } else {
            keywordText.setText(R.string.views_find_search_hint);
        }
        if (entity != null && !TextUtils.isEmpty(entity.pic_url)) {
            PicListViewManager.getInstance().requestImg(iconImg, entity.pic_url, TAG);
        } else {
            iconImg.setImageResource(R.drawable.queston_search);
        }
    }

    @Override
    public void onClick(View v) {
        ReportController.getInstance().onEvent("efindSearch");
        if (search != null && !TextUtils.isEmpty(search.url)) {
            IntentUtils.goToIntent(getContext(), search.url);
        } else {
            IntentUtils.startSearchActivity(getContext(), "", 2);
        }
    }
}
