package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.photo.callback.AlbumListener;

/**
 * 相册底栏: "预览" (picScane) and "完成(n)" (btnOk) of the album screen.
 */
public class LoanAblumButtonArea extends LinearLayout implements View.OnClickListener {

	private TextView previewButton;
	private TextView okButton;
	private AlbumListener listener;

	public LoanAblumButtonArea(Context c) {
		super(c);
		init(c);
	}

	public LoanAblumButtonArea(Context c, AttributeSet a) {
		super(c, a);
		init(c);
	}

	private void init(Context c) {
		setOrientation(HORIZONTAL);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
		setBackgroundColor(getResources().getColor(R.color.loan_header_rela_bg_ablum));
		previewButton = new TextView(c);
		previewButton.setText(R.string.loan_ablum_preview);
		previewButton.setPadding(pad, pad, pad, pad);
		previewButton.setTextColor(getResources().getColor(R.color.loan_common_white));
		addView(previewButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		okButton = new TextView(c);
		okButton.setGravity(Gravity.RIGHT);
		okButton.setPadding(pad, pad, pad, pad);
		okButton.setTextColor(getResources().getColor(R.color.loan_common_white));
		addView(okButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		previewButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		setButtonTxt(0);
		setBtnEnable(false);
	}

	public void setIAblumBtnListener(AlbumListener listener) {
		this.listener = listener;
	}

	public void setBtnEnable(boolean enable) {
		okButton.setEnabled(enable);
		previewButton.setEnabled(enable);
		okButton.setAlpha(enable ? 1f : 0.5f);
		previewButton.setAlpha(enable ? 1f : 0.5f);
	}

	/** "完成" with the number of pictures picked. */
	public void setButtonTxt(int count) {
		okButton.setText(count > 0 ? getResources().getString(R.string.loan_ablum_done_count, count)
				: getResources().getString(R.string.loan_ablum_done));
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		if (v == okButton) {
			listener.btnOk();
		} else {
			listener.picScane();
		}
	}
}
