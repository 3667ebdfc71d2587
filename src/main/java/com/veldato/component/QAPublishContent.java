/*
 * Inflates a question form with a title box and a PublishEditText body with its character counter.
 * It sets both hints from string resources and returns their current text through getTitle and
 * getContents.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.veldato.util.ViewHelper;
import com.dalbevio.R;

public class QAPublishContent extends RelativeLayout {
	
	private EditText editTitle;
	private PublishEditText editContents;

	public QAPublishContent(Context context) {
		super(context);
		this.initView();
	}
	
	public QAPublishContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}
	
	public QAPublishContent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.qa_publish_content_layout, this, true);
		
		editTitle = (EditText) findViewById(R.id.edit_title);
		ViewHelper.setEditCursorColor(editTitle, 0);
		
		// The body's hint goes through PublishEditText.setHint, which passes it to its inner
		// EditText.
		editContents = (PublishEditText) findViewById(R.id.edit_contents);
		
		String titleHint = getResources().getString(R.string.qa_hint_title);
		editTitle.setHint(titleHint);
		
		String contentsHint = getResources().getString(R.string.qa_hint_contents);
		editContents.setHint(contentsHint);
	}

	public String getContents() {
		return editContents.getContents();
	}
	
	/**
	 * Returns the text as typed, with no trimming; an empty box gives an empty string.
	 */
	public String getTitle() {
		return editTitle.getText().toString();
	}
}
