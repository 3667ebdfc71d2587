/*
 * Inflates msglist_find_header and binds a PFindSearchEntity to it: the search box shows the
 * entity's keyword or a default hint, and the banner is shown and loaded through
 * PicListViewManager only when pic_url is set. Taps on the search box, the banner and the two
 * entries each open their screen through IntentUtils, and the search tap also reports an event.
 */
package com.veldato.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.controller.ReportController;
import com.veldato.entity.PFindSearchEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

/**
 * Header of the find list: the Q&A search box (its text is the keyword the server suggests), a
 * banner when the server sends one (a tap opens its page), and the entries to the Q&A and news
 * lists.
 */
public class FindHeaderView extends BaseItemView<PFindSearchEntity> implements View.OnClickListener {

	private static final String TAG = "FindHeaderView";

	private PFindSearchEntity search;
	private View searchBox;
	private TextView searchText;
	private ImageView bannerImage;
	private View qaEntry;
	private View newsEntry;

	public FindHeaderView(Context context) {
		super(context);
	}

	@Override
	public void onInflate() {
		LayoutInflater.from(getContext()).inflate(R.layout.msglist_find_header, this, true);
		searchBox = findViewById(R.id.find_search_box);
		searchText = (TextView) findViewById(R.id.find_search_text);
		bannerImage = (ImageView) findViewById(R.id.find_banner);
		qaEntry = findViewById(R.id.find_entry_qa);
		newsEntry = findViewById(R.id.find_entry_news);
		searchBox.setOnClickListener(this);
		bannerImage.setOnClickListener(this);
		qaEntry.setOnClickListener(this);
		newsEntry.setOnClickListener(this);
	}

	@Override
	public void setMsg(PFindSearchEntity msg) {
		search = msg;
		// A null entity or an empty keyword shows the search_qa_hint string.
		if (msg != null && !TextUtils.isEmpty(msg.keyword)) {
			searchText.setText(msg.keyword);
		} else {
			searchText.setText(R.string.search_qa_hint);
		}
		if (msg != null && !TextUtils.isEmpty(msg.pic_url)) {
			bannerImage.setVisibility(View.VISIBLE);
			// The class's TAG goes with the image request to PicListViewManager.
			PicListViewManager.getInstance().reqMsgPageImg(bannerImage, msg.pic_url, TAG);
		} else {
			// GONE rather than hidden, so the banner takes no space when there is no picture.
			bannerImage.setVisibility(View.GONE);
		}
	}

	@Override
	public PFindSearchEntity getMsg() {
		return search;
	}

	@Override
	public void onClick(View v) {
		if (v == searchBox) {
			// the suggested keyword is only a prompt: the search starts empty unless one is set
			String keyword = search != null && search.keyword != null ? search.keyword : "";
			IntentUtils.startSearchActivity(getContext(), keyword, 2);
			// The event is reported after the search screen is started, once for each tap.
			ReportController.getInstance().onEvent("efindSearch");
		} else if (v == bannerImage) {
			// The banner's visibility depends only on pic_url, so it can be shown with no url;
			// such a tap does nothing.
			if (search != null && !TextUtils.isEmpty(search.url)) {
				IntentUtils.startWebViewActivity(getContext(), search.url);
			}
		} else if (v == qaEntry) {
			IntentUtils.startQuestionListActivity(getContext());
		} else if (v == newsEntry) {
			IntentUtils.startNewsActivity(getContext());
		}
	}
}
