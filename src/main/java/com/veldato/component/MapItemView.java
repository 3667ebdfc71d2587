/*
 * A map marker card that shows one school's name and address. Tapping its background opens that
 * school's detail screen. The constructors inflate the layout and wire the click, and setInfo
 * binds the data later.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.entity.PHomeSchoolEntity;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

public class MapItemView extends RelativeLayout implements View.OnClickListener {

	private PHomeSchoolEntity school;
	private View winBgView;
	private TextView nameView;
	private TextView addressView;

	public MapItemView(Context context) {
		super(context);
		this.initViews();
	}

	public MapItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
	}

	public MapItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, the inflated views become children of this
		// RelativeLayout, so the findViewById calls below can find them.
		inflater.inflate(R.layout.map_mark_layout, this, true);

		this.winBgView = this.findViewById(R.id.win_bg);
		this.winBgView.setOnClickListener(this);
		this.nameView = (TextView) this.findViewById(R.id.txt_name);
		this.addressView = (TextView) this.findViewById(R.id.txt_address);
	}

	@Override public void onClick(View v) {
		if (v == winBgView) {
			// A tap on the background before setInfo has been called is ignored.
			if (school == null) {
				return;
			}

			String name = school.name;
			if (school != null) {
				String schoolId = school.id;
				IntentUtils.startSchoolDetailActivity(getContext(), schoolId, name);
			}
		}
	}

	/**
	 * 设置参数
	 * 
	 * @param school
	 */
	public void setInfo(PHomeSchoolEntity school) {
		// The school must be non-null, because its name and address are read right away.
		this.school = school;

		String name = school.name;
		String address = school.address;

		this.nameView.setText(name);
		this.addressView.setText(address);
	}
}
