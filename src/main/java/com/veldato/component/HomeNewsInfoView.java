package com.veldato.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.controller.ReportController;
import com.veldato.entity.PHomeArticleEntity;
import com.veldato.msglist.itemview.FirstItemView;
import com.veldato.share.ShareUtils;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

import java.util.ArrayList;

/**
 * The home page's news section: the heading (FirstItemView type 3, which opens the news tabs)
 * over one row per article (picture and title); a row opens its article in the web view.
 */
public class HomeNewsInfoView extends LinearLayout implements View.OnClickListener {

    private final String TAG = "HomeNewsInfoView";

    private LinearLayout articlesLayout;

    public HomeNewsInfoView(Context context) {
        super(context);
        init(context);
    }

    public HomeNewsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        FirstItemView header = new FirstItemView(context);
        header.setMsg(3);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        articlesLayout = new LinearLayout(context);
        articlesLayout.setOrientation(VERTICAL);
        addView(articlesLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInfo(ArrayList<PHomeArticleEntity> articles) {
        articlesLayout.removeAllViews();
        if (articles == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (PHomeArticleEntity article : articles) {
            View row = inflater.inflate(R.layout.views_home_news_item, articlesLayout, false);
            ((TextView) row.findViewById(R.id.txt_title)).setText(article.title != null ? article.title : "");
            ImageView pic = (ImageView) row.findViewById(R.id.img_pic);
            String picUrl = !TextUtils.isEmpty(article.small_pic) ? article.small_pic : article.pic;
            if (!TextUtils.isEmpty(picUrl)) {
                PicListViewManager.getInstance().requestImg(pic, picUrl, TAG);
            }
            row.setTag(article);
            row.setOnClickListener(this);
            articlesLayout.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof PHomeArticleEntity)) {
            return;
        }
        PHomeArticleEntity article = (PHomeArticleEntity) v.getTag();
        if (TextUtils.isEmpty(article.url)) {
            return;
        }
        String img = ShareUtils.getNewsInfoPic(!TextUtils.isEmpty(article.small_pic) ? article.small_pic : article.pic);
        IntentUtils.startWebViewActivity(getContext(), article.url, article.title, "", img, article.article_id, false);
        ReportController.getInstance().onBtnClick("ehomenews", article.article_id);
    }
}
