/*
 * Shows a two-sided tab switch, where each side is a text with an underline inside a clickable
 * block. initTab marks one side as current with blue, disabled text and a visible underline, and
 * leaves the other side black, enabled and with an invisible underline. A click on either the text
 * or its block calls the matching TabSelectListener method and then moves the highlight. The left
 * side starts selected.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.listener.TabSelectListener;
import com.dalbevio.R;

public class TabView extends LinearLayout implements View.OnClickListener {

	private TextView leftText;
	private TextView rightText;
	private View leftLine;
	private View rightLine;
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private TabSelectListener listener;
	
	public TabView(Context context) {
		super(context);
		init();
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.tabview_layout, this,true);
		
		leftText = (TextView)findViewById(R.id.txt_left);
		leftText.setOnClickListener(this);
		leftText.setEnabled(false);
		
		rightText = (TextView)findViewById(R.id.txt_right);
		rightText.setOnClickListener(this);
		
		leftLine = findViewById(R.id.line_left);
		rightLine = findViewById(R.id.line_right);
		
		leftLayout = (RelativeLayout)findViewById(R.id.layout_left);
		// The blocks are click targets too, so a click on a block outside its text still reaches
		// onClick.
		leftLayout.setOnClickListener(this);

		rightLayout = (RelativeLayout)findViewById(R.id.layout_right);
		rightLayout.setOnClickListener(this);
		
		initTab(1);
	}

	/**
	 * A value of 1 selects the left side and 2 selects the right side; any other value changes
	 * nothing.
	 */
	public void initTab(int left){
		if(left == 1){
			leftText.setEnabled(false);
			leftText.setTextColor(getResources().getColor(R.color.common_font_blue));
			rightText.setEnabled(true);
			rightText.setTextColor(getResources().getColor(R.color.common_font_black));
			
			rightLine.setVisibility(View.INVISIBLE);
			leftLine.setVisibility(View.VISIBLE);
		} else if(left == 2){
			leftText.setEnabled(true);
			leftText.setTextColor(getResources().getColor(R.color.common_font_black));
			rightText.setEnabled(false);
			rightText.setTextColor(getResources().getColor(R.color.common_font_blue));
			
			leftLine.setVisibility(View.INVISIBLE);
			rightLine.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		
		int index = 0;
		
		// Without a listener a click changes nothing, not even the highlight.
		if(listener != null){
			if(v == leftText || v == leftLayout){
				listener.leftTabSelected();
				// The listener is told before the highlight moves.
				index = 1;
			} else if(v == rightText || v == rightLayout){
				listener.rightTabSelected();
				index = 2;
			} else {
				return;
			}
		
			initTab(index);
			
		}
	}
	
	public void setOnTabSelectListener(TabSelectListener listener){
		this.listener = listener;
	}
	
	public void setTabTitle(String left,String right){
		leftText.setText(left);
		rightText.setText(right);
	}
	
}
