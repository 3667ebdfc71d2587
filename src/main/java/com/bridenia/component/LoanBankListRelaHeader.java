/*
 * Builds a RelativeLayout header in code, with no XML. It holds a centred title, an amount line
 * below the title, and a close text at the right edge. The amount line stays hidden until
 * updateMoney first fills it. The only state is the amount view and the listener. A close tap
 * reads the listener at tap time, so setIItemListener may be called before or after the header is
 * shown; with no listener the tap does nothing.
 */
package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.listener.DialogButtonListener;

/**
 * Header of the bank list dialog: the title, the amount (updateMoney) and a close button whose
 * tap reaches the listener as btnOk(null, 1).
 */
public class LoanBankListRelaHeader extends RelativeLayout {

	private TextView moneyText;
	private DialogButtonListener listener;

	public LoanBankListRelaHeader(Context c) {
		super(c);
		init(c);
	}

	public LoanBankListRelaHeader(Context c, AttributeSet a) {
		super(c, a);
		init(c);
	}

	/**
	 * Converts v density-independent pixels to whole pixels for this screen, truncating; e.g. 15
	 * at density 2.0 gives 30 px.
	 */
	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	private void init(Context c) {
		setPadding(dp(15), dp(10), dp(15), dp(10));
		TextView title = new TextView(c);
		// The title needs this id because the amount line is placed BELOW it by id; without it
		// that rule has no anchor.
		title.setId(R.id.loan_item_view_title);
		title.setText(R.string.loan_bank_header_title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setTextColor(getResources().getColor(R.color.loan_common_font_black));
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_HORIZONTAL);
		addView(title, lp);

		moneyText = new TextView(c);
		moneyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		moneyText.setTextColor(getResources().getColor(R.color.loan_my_font_color_oriange));
		// Hidden at first so the header shows only the title until an amount is known.
		moneyText.setVisibility(GONE);
		LayoutParams mp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mp.addRule(BELOW, R.id.loan_item_view_title);
		mp.addRule(CENTER_HORIZONTAL);
		addView(moneyText, mp);

		TextView close = new TextView(c);
		close.setText(R.string.loan_bank_header_close);
		close.setGravity(Gravity.CENTER);
		close.setTextColor(getResources().getColor(R.color.loan_common_font_grey));
		LayoutParams cp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cp.addRule(ALIGN_PARENT_RIGHT);
		cp.addRule(CENTER_VERTICAL);
		addView(close, cp);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.btnOk(null, 1);
				}
			}
		});
	}

	public void setIItemListener(DialogButtonListener listener) {
		this.listener = listener;
	}

	public void updateMoney(String money) {
		// money is the format argument of the string resource; the line becomes visible on the
		// first call and stays visible afterwards.
		moneyText.setText(getResources().getString(R.string.loan_bank_header_money, money));
		moneyText.setVisibility(VISIBLE);
	}
}
