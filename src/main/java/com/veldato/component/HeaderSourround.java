/*
 * A header with a left category area and a right area that toggles between two modes, reporting
 * taps to a CategoryChangeListener. Each tap on the right area swaps type between TYPE_LOCATION
 * and TYPE_CATEGORY, then redraws the icon through updateType. The listener gets onChangeLoc when
 * leaving location mode and onChangeCat when leaving category mode.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veldato.listener.CategoryChangeListener;
import com.dalbevio.R;

public class HeaderSourround extends RelativeLayout implements OnClickListener {
	public final static int TYPE_LOCATION = 100;
	public final static int TYPE_CATEGORY = 101;

	/**
	 * This starts at 0, which matches neither constant. Until updateType sets a mode, a tap on the
	 * right area switches nothing and only clears the icon.
	 */
	private int type;

	private ImageView locIcon;

	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;

	private CategoryChangeListener listener;

	private final String tag = "HeaderSourround";

	public HeaderSourround(Context context) {
		super(context);
		initView();
	}

	public HeaderSourround(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HeaderSourround(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.kezhan_header_sourround_layout, this, true);

		leftLayout = (RelativeLayout) this.findViewById(R.id.rela_left);
		leftLayout.setOnClickListener(this);
		rightLayout = (RelativeLayout) this.findViewById(R.id.rela_right);
		rightLayout.setOnClickListener(this);

		locIcon = (ImageView) rightLayout.findViewById(R.id.img_loc);

		leftLayout.setVisibility(View.VISIBLE);
		rightLayout.setVisibility(View.VISIBLE);
	}

	public int getType() {
		return type;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps do nothing, and the mode does not change.
		if (null != listener) {
			if (v == leftLayout) {
				listener.onCatClick(v);
			} else if (v == rightLayout) {
				if (type == TYPE_LOCATION) {
					type = TYPE_CATEGORY;
					listener.onChangeLoc();
				} else if (type == TYPE_CATEGORY) {
					type = TYPE_LOCATION;
					listener.onChangeCat();
				}
				// Redraws the icon for the new mode. For example, a tap in TYPE_LOCATION calls
				// onChangeLoc, switches to TYPE_CATEGORY and shows header_img_cat.
				updateType(type);
			}
		}
	}

	public void setListener(CategoryChangeListener listener) {
		this.listener = listener;
	}

	public void updateType(int type) {
		this.type = type;
		Drawable dr = null;
		if (this.type == TYPE_LOCATION) {
			dr = getResources().getDrawable(R.drawable.header_img_loc);
		} else if (this.type == TYPE_CATEGORY) {
			dr = getResources().getDrawable(R.drawable.header_img_cat);
		}
		// Any type other than the two constants leaves dr null, which clears the icon.
		locIcon.setBackgroundDrawable(dr);
	}
}
