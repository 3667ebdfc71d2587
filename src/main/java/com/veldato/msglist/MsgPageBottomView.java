/*
 * Inflates a progress bar and a text line and switches them by a small integer state, which
 * MsgPage reads back through getState and isClickable to decide whether a tap or a scroll loads
 * the next page. It starts in STATE_INIT.
 */
package com.veldato.msglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbevio.R;

/**
 * The "more" bar at the end of a paged list (the last row of a BaseListAdapter of type 10). Its
 * state is the one the screens pass to MsgPage.updateState; any other value is ignored.
 */
public class MsgPageBottomView extends LinearLayout {

	/** Loading the next page: spinner, "正在加载…". */
	public static final int STATE_LOADING = 1;
	/** The last page is shown: "没有更多了"; taps do nothing. */
	public static final int STATE_NO_MORE = 2;
	/** More pages: "点击加载更多". */
	public static final int STATE_INIT = 3;
	/** Loading the next page failed: "加载失败，点击重试". */
	public static final int STATE_ERROR = 5;

	private ProgressBar progressBar;
	private TextView messageView;
	/**
	 * Always one of the four STATE values, since updateState returns before storing any other.
	 */
	private int state;

	public MsgPageBottomView(Context context) {
		super(context);
		init();
	}

	public MsgPageBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.msglist_bottom, this, true);
		progressBar = (ProgressBar) findViewById(R.id.msglist_bottom_progress);
		messageView = (TextView) findViewById(R.id.msglist_bottom_text);
		updateState(STATE_INIT);
	}

	public int getState() {
		return state;
	}

	/** Whether a tap should load: more pages, or a failed load to retry. */
	public static boolean isClickable(int state) {
		// Static so MsgPage can test a state it read from the adapter without a view at hand;
		// LOADING and NO_MORE block loads, which also keeps a second tap from sending a second
		// request.
		return state == STATE_INIT || state == STATE_ERROR;
	}

	public void updateState(int state) {
		int text;
		switch (state) {
			case STATE_LOADING:
				text = R.string.msgitem_bottom_loading;
				break;
			case STATE_NO_MORE:
				text = R.string.msgitem_bottom_nomore;
				break;
			case STATE_INIT:
				text = R.string.msgitem_bottom_init;
				break;
			case STATE_ERROR:
				text = R.string.msgitem_bottom_error_tips;
				break;
			default:
				// Unknown values, 0 and 4 among them, leave both the state and the views
				// unchanged.
				return;
		}
		this.state = state;
		progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		messageView.setText(text);
	}
}
