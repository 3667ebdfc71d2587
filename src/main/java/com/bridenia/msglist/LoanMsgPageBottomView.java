/*
 * Footer for a paged message list: it inflates a grey bottom layout into itself and then shows or
 * hides a progress bar and sets a status text according to an integer state. Clicks on the inner
 * container go to a listener supplied through setListener, so the owner decides what a tap means.
 * init must finish before any updateState call, because updateState touches progressBar and
 * messageView.
 */
package com.bridenia.msglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbevio.R;

/**
 * Bottom view of the paged list. The view displays a loading indicator/error
 * button when the next page is being loaded.
 */
public class LoanMsgPageBottomView extends LinearLayout implements
		View.OnClickListener {

	/**
	 * The state codes are not contiguous; updateState changes the display only for these four
	 * values.
	 */
	public static final int STATE_INIT = 3;
	public static final int STATE_LOADING = 1;
	public static final int STATE_NO_MORE = 2;
	public static final int STATE_ERROR = 5;

	private LinearLayout container;
	private ProgressBar progressBar;
	private TextView messageView;

	private int state;
	private OnClickListener listener;

	public LoanMsgPageBottomView(Context context) {
		super(context);
		init();
	}

	public LoanMsgPageBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.loansdk_msgitem_view_bottom_grey, this, true);
		progressBar = (ProgressBar) findViewById(R.id.pagination_progress_bar);
		messageView = (TextView) findViewById(R.id.msgitem_bottom_view);

		container = (LinearLayout) findViewById(R.id.linear_main);
		container.setOnClickListener(this);

		// Starting in STATE_INIT hides the progress bar and sets the initial text before the first
		// layout pass.
		updateState(STATE_INIT);
	}

	public int getState() {
		return state;
	}

	@Override
	public void onClick(View v) {
		// Only taps on the inner container are forwarded, and only when a listener is set;
		// otherwise the tap is dropped.
		if (v == container) {
			if (listener != null) {
				listener.onClick(v);
			}
		}
	}

	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	public void updateState(int state) {
		// The value is stored before it is checked, so getState returns even an unrecognised code.
		this.state = state;
		String text = "";
		if (state == STATE_INIT) {
			progressBar.setVisibility(View.GONE);
			text = getContext().getResources().getString(
					R.string.msgitem_bottom_init);
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
			text = getContext().getResources().getString(
					R.string.msgitem_bottom_loading);
		} else if (state == STATE_NO_MORE) {
			progressBar.setVisibility(View.GONE);
			text = getContext().getResources().getString(
					R.string.msgitem_bottom_nomore);
		} else if (state == STATE_ERROR) {
			progressBar.setVisibility(View.GONE);
			text = getContext().getResources().getString(
					R.string.msgitem_bottom_error_tips);
		}else{
			// For an unrecognised code the previous text and progress bar visibility stay as they
			// were.
			return;
		}
		messageView.setText(text);
	}
}
