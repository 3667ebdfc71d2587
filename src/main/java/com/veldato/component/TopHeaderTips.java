/*
 * Inflates a tip layout into this LinearLayout and lets setContents set the text of its single
 * content TextView.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.R;

public class TopHeaderTips extends LinearLayout {

	private TextView contentText;
	
	public TopHeaderTips(Context context) {
		super(context);
		init();
	}

	public TopHeaderTips(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TopHeaderTips(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.top_header_tips_layout, this, true);
		
		contentText = (TextView)findViewById(R.id.txt_content);
	}

	/**
	 * contentText is found in init, which every constructor calls, so this works on any
	 * constructed instance.
	 */
	public void setContents(String contents){
		contentText.setText(contents);
	}
	
}
