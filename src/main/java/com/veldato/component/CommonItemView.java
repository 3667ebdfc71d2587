/*
 * List row showing a single line of text. onInflate builds the layout and finds the TextView.
 * setMsg and setInfo both write that text, and getMsg reads it back.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

public class CommonItemView extends BaseItemView<String> {

	/**
	 * Assigned only in onInflate, so getMsg, setMsg and setInfo need that to have run first.
	 */
	private TextView textView;
	
	public CommonItemView(Context context) {
		super(context);
	}
	
	public CommonItemView(Context context, AttributeSet attr) {
		super(context, attr);

	}

	public CommonItemView(Context context, AttributeSet attr, int i) {
		super(context, attr, i);
	}


	@Override
	public String getMsg() {
		// Returns what is currently displayed, so it gives back the last string passed to setMsg
		// or setInfo.
		return textView.getText().toString();
	}

	@Override
	public void onInflate() {
		LayoutInflater mInflater = (LayoutInflater)AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.layout_normal_itemview,this, true);
		textView = (TextView)findViewById(R.id.txt_item);
	}

	public void setInfo(String textInfo){
		textView.setText(textInfo);
	}
	@Override
	public void setMsg(String data) {
		textView.setText(data);
	}
}
