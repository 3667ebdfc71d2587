/*
 * Shows the title of one `PQASearchEntity` in a single text view, with no click handling.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.veldato.entity.PQASearchEntity;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

public class SearchQAItemView extends BaseItemView<PQASearchEntity> {
	/**
	 * Set by `setMsg` and returned by `getMsg`.
	 */
	private PQASearchEntity searchEntity;
	private TextView hotText;

	public SearchQAItemView(Context context) {
		super(context);
	}

	@Override
	public PQASearchEntity getMsg() {
		return searchEntity;
	}

	@Override
	public void onInflate() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_hot_words_layout, this, true);
		hotText = (TextView) findViewById(R.id.txt_hot);
	}
	@Override
	public void setMsg(PQASearchEntity item) {
		searchEntity = item;
		String text = searchEntity.title;
		// An empty or null title leaves `hotText` unchanged rather than clearing it.
		if (!TextUtils.isEmpty(text)) {
			hotText.setText(text);
		}
	}
}
