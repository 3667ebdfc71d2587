/*
 * Fills a home section with up to three article rows under the shared section title and more link.
 * setInfo trims or grows the rows container to match the article count and reuses the row views it
 * already has. bind fills each row with a title and a picture, and wires its tap to open the
 * article in the web screen and report the click. The more link opens the news list.
 */
package com.veldato.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.controller.ReportController;
import com.veldato.entity.PHomeArticleEntity;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

import java.util.ArrayList;

/**
 * 教育资讯 on the home header: the first articles (picture and title; a tap opens the article),
 * and "更多" for the news screen.
 */
public class HomeNewsInfoView extends LinearLayout implements View.OnClickListener {

	/** Articles shown on the home page; the rest are on the news screen. */
	private static final int MAX_ROWS = 3;
	/**
	 * Passed as the tag of each picture request made for this view's rows.
	 */
	private static final String TAG = "HomeNewsInfoView";

	private LinearLayout rows;
	private TextView moreText;

	public HomeNewsInfoView(Context context) {
		super(context);
		initView();
	}

	public HomeNewsInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.msglist_home_section, this, true);
		((TextView) findViewById(R.id.home_section_title)).setText(R.string.home_news_title);
		moreText = (TextView) findViewById(R.id.home_section_more);
		moreText.setOnClickListener(this);
		rows = new LinearLayout(getContext());
		rows.setOrientation(VERTICAL);
		((FrameLayout) findViewById(R.id.home_section_content)).addView(rows);
	}

	/** The articles to show; rows are reused and extra ones removed. */
	public void setInfo(ArrayList<PHomeArticleEntity> articles) {
		// Null counts as no articles; e.g. five articles give n = 3 and one article gives n = 1.
		int n = articles == null ? 0 : Math.min(MAX_ROWS, articles.size());
		// Rows are removed from the end, so a later call with fewer articles, say going from 3
		// rows to 1, drops rows two and three and keeps the first for reuse.
		while (rows.getChildCount() > n) {
			rows.removeViewAt(rows.getChildCount() - 1);
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < n; i++) {
			View row = i < rows.getChildCount() ? rows.getChildAt(i)
					: inflater.inflate(R.layout.msglist_home_news_item, rows, false);
			// Only a freshly inflated row has no parent; a reused row is already in the container,
			// and adding a view that has a parent would throw.
			if (row.getParent() == null) {
				rows.addView(row);
			}
			bind(row, articles.get(i));
		}
	}

	private void bind(View row, final PHomeArticleEntity article) {
		((TextView) row.findViewById(R.id.home_news_title)).setText(article.title);
		ImageView pic = (ImageView) row.findViewById(R.id.home_news_pic);
		// The small picture is preferred; an empty or null small_pic falls back to the full pic.
		String url = !TextUtils.isEmpty(article.small_pic) ? article.small_pic : article.pic;
		PicListViewManager.getInstance().reqMsgPageImg(pic, url, TAG);
		// Each bind sets a new listener that replaces the old one, so a reused row opens the
		// article it now shows.
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An article without a url neither opens nor reports a click.
				if (!TextUtils.isEmpty(article.url)) {
					IntentUtils.startWebViewActivity(getContext(), article.url, article.title, "", article.pic, article.article_id, false);
					ReportController.getInstance().onBtnClick("enewslist", article.article_id);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == moreText) {
			IntentUtils.startNewsActivity(getContext());
		}
	}
}
