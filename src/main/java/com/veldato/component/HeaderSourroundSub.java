/*
 * A two-tab filter header. A tap on either tab toggles the shared expanded flag, redraws both
 * arrows through initIcon, and tells a CategoryClickListener which tab was hit. Which arrow image
 * is shown depends on expanded, the tapped position and the public firstSelected and
 * secondSelected flags, which callers set directly. updateSelectIndex colours either the category
 * label or the distance label blue when selected and black otherwise.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.listener.CategoryClickListener;
import com.dalbevio.R;

public class HeaderSourroundSub extends RelativeLayout implements OnClickListener {
	public final static int POSITION_FIRST = 0;
	public final static int POSITION_SECOND = 1;

	/**
	 * One flag is shared by both tabs and flipped on every tap. Tapping the first tab and then the
	 * second leaves it false again.
	 */
	public boolean expanded = false;
	public boolean firstSelected = false;
	public boolean secondSelected = false;

	private LinearLayout firstLayout;
	private LinearLayout secondLayout;

	private TextView distanceText;
	private TextView categoryText;

	private ImageView firstArrow;
	private ImageView secondArrow;

	private CategoryClickListener listener;

	private final String tag = "HeaderSourroundSub";

	public HeaderSourroundSub(Context context) {
		super(context);
		initView();
	}

	public HeaderSourroundSub(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HeaderSourroundSub(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.header_sourround, this, true);

		firstLayout = (LinearLayout) this.findViewById(R.id.linear_first);
		firstLayout.setOnClickListener(this);
		firstArrow = (ImageView) this.findViewById(R.id.img_down);

		secondLayout = (LinearLayout) this.findViewById(R.id.linear_second);
		secondLayout.setOnClickListener(this);
		secondArrow = (ImageView) this.findViewById(R.id.img_second_down);

		distanceText = (TextView) this.findViewById(R.id.txt_juli);
		categoryText = (TextView) this.findViewById(R.id.txt_cat);
	}

	/**
	 * Sets both arrows at once. When expanded, the tab at position points up and the other points
	 * down; when collapsed, both point down. Each arrow uses a class_tab image if its selected
	 * flag is set and a plain arrow otherwise. For example, expanded at POSITION_SECOND with
	 * firstSelected true and secondSelected false gives class_tab_down and arrow_up.
	 */
	public void initIcon(int position) {
		if (expanded) {
			if (position == POSITION_FIRST) {
				if (this.firstSelected) {
					firstArrow.setBackgroundResource(R.drawable.class_tab_up);
				} else {
					firstArrow.setBackgroundResource(R.drawable.arrow_up);
				}

				if (this.secondSelected) {
					secondArrow.setBackgroundResource(R.drawable.class_tab_down);
				} else {
					secondArrow.setBackgroundResource(R.drawable.arrow_down_header);
				}
			} else if (position == POSITION_SECOND) {
				if (this.firstSelected) {
					firstArrow.setBackgroundResource(R.drawable.class_tab_down);
				} else {
					firstArrow.setBackgroundResource(R.drawable.arrow_down_header);
				}

				if (this.secondSelected) {
					secondArrow.setBackgroundResource(R.drawable.class_tab_up);
				} else {
					secondArrow.setBackgroundResource(R.drawable.arrow_up);
				}
			}
		} else {
			if (this.firstSelected) {
				firstArrow.setBackgroundResource(R.drawable.class_tab_down);
			} else {
				firstArrow.setBackgroundResource(R.drawable.arrow_down_header);
			}

			if (this.secondSelected) {
				secondArrow.setBackgroundResource(R.drawable.class_tab_down);
			} else {
				secondArrow.setBackgroundResource(R.drawable.arrow_down_header);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The flag is toggled before the listener check, so a tap with no listener still flips
		// expanded but leaves the arrows unchanged.
		expanded = !expanded;
		if (null != listener) {
			// The arrows are redrawn before the listener runs. The first tab reports onCatClick
			// and the second reports onDisClick.
			if (v == firstLayout) {
				initIcon(POSITION_FIRST);
				listener.onCatClick(v);
			} else if (v == secondLayout) {
				initIcon(POSITION_SECOND);
				listener.onDisClick(v);
			}
		}
	}

	public void setISourListener(CategoryClickListener iSourListener) {
		this.listener = iSourListener;
	}

	/**
	 * isCategory chooses the label: true recolours categoryText, and false recolours distanceText.
	 * select chooses blue over black.
	 */
	public void updateSelectIndex(boolean isCategory, boolean select) {
		int color;
		if (select) {
			color = getResources().getColor(R.color.common_font_blue);
		} else {
			color = getResources().getColor(R.color.common_font_black);
		}
		if (isCategory) {
			categoryText.setTextColor(color);
		} else {
			distanceText.setTextColor(color);
		}
	}
}
