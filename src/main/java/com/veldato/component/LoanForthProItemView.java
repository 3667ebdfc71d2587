package com.veldato.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.listener.ItemListener;
import com.dalbevio.R;

/**
 * Agreement row: a check flag and a text, each with its own callback.
 */
public class LoanForthProItemView extends LinearLayout implements View.OnClickListener {
	private ItemListener itemListener;

	private ImageView flagView;
	private TextView proView;

	public LoanForthProItemView(Context context) {
		super(context);
		initView();
	}

	public LoanForthProItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.loan_forth_proitemview, this, true);

		flagView = (ImageView) findViewById(R.id.img_flag);
		// Only the flag and the text take clicks; the row itself does not.
		flagView.setOnClickListener(this);

		proView = (TextView) findViewById(R.id.txt_pro);
		proView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Without a listener, clicks are dropped.
		if (itemListener != null) {
			if (v == flagView) {
				itemListener.onImgFlagClick();
			} else if (v == proView) {
				itemListener.onTxtClick();
			}
		}
	}

	public void setAgree(boolean isAgree) {
		Drawable drawable = null;
		if (isAgree) {
			drawable = getResources().getDrawable(R.drawable.zc_xybtn_highlighted);
		} else {
			drawable = getResources().getDrawable(R.drawable.zc_xybtn_normal);
		}
		// The state is shown as the flag's background, not its image.
		flagView.setBackgroundDrawable(drawable);
	}

	public void setIItemListener(ItemListener itemListener) {
		this.itemListener = itemListener;
	}

}
