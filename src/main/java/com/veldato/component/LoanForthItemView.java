package com.veldato.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.listener.ButtonListener;
import com.dalbevio.R;

/**
 * Tappable row with a trailing text; a tap on the row reports btnOk(null, -1) to the listener.
 */
public class LoanForthItemView extends RelativeLayout implements View.OnClickListener {
	public static final int FORWARD_TYPE = 0x64;

	private View rootView;
	private TextView tailView;
	private ButtonListener btnListener;
	private int type;

	public LoanForthItemView(Context context) {
		super(context);
		initView();
	}

	public LoanForthItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LoanForthItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns this view itself, so rootView equals this and
		// the listener covers the whole row.
		View v = inflater.inflate(R.layout.loan_forth_itemview_layout, this, true);
		v.setOnClickListener(this);

		rootView = v;

		tailView = (TextView) findViewById(R.id.txt_tail);
	}

	public String getTailStr() {
		return tailView.getText().toString();
	}

	@Override
	public void onClick(View v) {
		if (v == this || v == rootView) {
			if (btnListener != null) {
				btnListener.btnOk(null, -1);
			}
		}
	}

	public void setIBtnListener(ButtonListener btnListener) {
		this.btnListener = btnListener;
	}

	public void updateTail(String txt) {
		// Null or empty text is ignored, so the previous text and color stay.
		if (!TextUtils.isEmpty(txt)) {
			tailView.setText(txt);
			int black = getResources().getColor(R.color.common_font_black);
			tailView.setTextColor(black);
		}
	}

	/**
	 * 更新type
	 * 
	 * @param type
	 */
	public void updateType(int type) {
		this.type = type;
		// Only FORWARD_TYPE changes the tail, to hint-colored text; updateTail later switches it
		// to black. Other types are just stored.
		switch (type) {
			case FORWARD_TYPE:
				String str = getResources().getString(R.string.loan_forth_forward_tail);
				tailView.setText(str);

				int color = getResources().getColor(R.color.common_hint_color);
				tailView.setTextColor(color);
				break;
		}
	}

}
