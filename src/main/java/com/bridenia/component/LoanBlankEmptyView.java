package com.bridenia.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;

/**
 * 空白页: covers the content while it loads (showLoadingState), when it failed (showErrorState,
 * with a retry button that calls the BlankRefreshListener), and goes away once it loaded
 * (loadSucc).
 */
public class LoanBlankEmptyView extends RelativeLayout {

	public interface BlankRefreshListener {
		void btnRefresh();
	}

	private View loadingView;
	private View errorView;
	private TextView errorText;
	private BlankRefreshListener listener;

	public LoanBlankEmptyView(Context c) {
		super(c);
		init(c);
	}

	public LoanBlankEmptyView(Context c, AttributeSet a) {
		super(c, a);
		init(c);
	}

	private void init(Context c) {
		LayoutInflater.from(c).inflate(R.layout.loan_blank_empty_view_layout, this, true);
		loadingView = findViewById(R.id.loan_blank_loading);
		errorView = findViewById(R.id.loan_blank_error);
		errorText = (TextView) findViewById(R.id.loan_blank_error_txt);
		findViewById(R.id.loan_blank_refresh).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					showLoadingState();
					listener.btnRefresh();
				}
			}
		});
	}

	public void setBlankListener(BlankRefreshListener listener) {
		this.listener = listener;
	}

	public void showLoadingState() {
		setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
	}

	public void showErrorState() {
		setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	/** The text of the error state; empty keeps the default. */
	public void setErrorTips(String tips) {
		if (TextUtils.isEmpty(tips)) {
			errorText.setText(R.string.loan_blank_error);
		} else {
			errorText.setText(tips);
		}
	}

	/** The content loaded: the view goes away. */
	public void loadSucc() {
		setVisibility(View.GONE);
	}

	/** Back to the first state: nothing shown, default error text. */
	public void reSetState() {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		errorText.setText(R.string.loan_blank_error);
		setVisibility(View.GONE);
	}
}
