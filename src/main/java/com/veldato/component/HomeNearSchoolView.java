/*
 * Builds a home section from the shared section layout: a title, a "more" link and a content
 * frame, into which it places a row of schools that scrolls sideways. setInfo hands the list to
 * that row through a HomeSchoolAdapter. This class listens only to the more link, which opens the
 * nearby-schools screen.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.adapter.HomeSchoolAdapter;
import com.veldato.entity.PHomeSchoolEntity;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

import java.util.ArrayList;

/**
 * 附近学校 on the home header: the schools near the user in a row that scrolls sideways (a tap
 * opens the school), and "更多" for the nearby-schools screen.
 */
public class HomeNearSchoolView extends LinearLayout implements View.OnClickListener {

	/**
	 * Row inside the horizontal scroller; its items come only from the adapter set in setInfo.
	 */
	private HMLinearLayout schoolRow;
	private TextView moreText;

	public HomeNearSchoolView(Context context) {
		super(context);
		initView();
	}

	public HomeNearSchoolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.msglist_home_section, this, true);
		((TextView) findViewById(R.id.home_section_title)).setText(R.string.home_near_school_title);
		moreText = (TextView) findViewById(R.id.home_section_more);
		moreText.setOnClickListener(this);

		HorizontalScrollView scroller = new HorizontalScrollView(getContext());
		// Only the scroll bar is hidden; the row still scrolls.
		scroller.setHorizontalScrollBarEnabled(false);
		schoolRow = new HMLinearLayout(getContext());
		schoolRow.setOrientation(HORIZONTAL);
		// WRAP_CONTENT width lets the row grow wider than the screen, which gives the scroller
		// room to scroll.
		scroller.addView(schoolRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		FrameLayout content = (FrameLayout) findViewById(R.id.home_section_content);
		content.addView(scroller, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	/** The schools to show, in order (the row keeps its item views and rebinds them). */
	public void setInfo(ArrayList<PHomeSchoolEntity> schools) {
		// A null list becomes an empty one, so the adapter always gets a list and the row then
		// shows no items.
		if (schools == null) {
			schools = new ArrayList<PHomeSchoolEntity>();
		}
		schoolRow.setAdapter(new HomeSchoolAdapter(schools));
	}

	@Override
	public void onClick(View v) {
		// The more link is the only view given this listener, and the check keeps any other view
		// from opening the screen.
		if (v == moreText) {
			IntentUtils.startSourroundActivity(getContext());
		}
	}
}
