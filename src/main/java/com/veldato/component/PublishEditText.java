/*
 * A text box with a counter of the characters left out of 1000, refreshed after every edit and
 * drawn in a red colour once nothing is left. Owners read the text with getContents and set the
 * hint with setHint.
 */
package com.veldato.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.util.ViewHelper;
import com.dalbevio.R;

public class PublishEditText extends RelativeLayout {
	
	/**
	 * Only the counter uses this value; the listener here does not stop input beyond it.
	 */
	private final int maxLength = 1000;

	private EditText inputEdit;
	private TextView txtCnt;
	
	private int normalColor;
	private int redColor;
	
	public PublishEditText(Context context) {
		super(context);
		this.initView();
	}
	
	public PublishEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}
	
	public PublishEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.publish_edittxt_layout, this, true);
		
		normalColor = getResources().getColor(R.color.comment_input_cnt_txt_color);
		redColor = getResources().getColor(R.color.comment_input_cnt_txt_color_red);
		
		inputEdit = (EditText) findViewById(R.id.input_edit);
		ViewHelper.setEditCursorColor(inputEdit, 0);
		
		// txtCnt keeps its layout text until the first edit, since only afterTextChanged writes to
		// it.
		txtCnt = (TextView) findViewById(R.id.txt_cnt);
	
		inputEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = inputEdit.getText().toString();
				int len = !TextUtils.isEmpty(str) ? str.length() : 0;
				// Can go negative. Example: 990 characters give 10 in the normal colour, while
				// 1000 give 0 and 1003 give -3, both in red.
				int remainLen = maxLength - len;
				txtCnt.setText("" + remainLen);
				
				if (remainLen > 0) {
					txtCnt.setTextColor(normalColor);
				} else {
					txtCnt.setTextColor(redColor);
				}
			}
		
		});
		
	}
	
	public String getContents() {
		String str = inputEdit.getText().toString();
		return str;
	}
	
	public void setHint(String hint) {
		inputEdit.setHint(hint);
	}

}
