/*
 * Shows the city screen: it titles the header from a string resource and makes the header's left
 * button close the activity.
 */
package com.veldato.activity;

import android.os.Bundle;

import com.veldato.activity.base.BaseActivity;
import com.veldato.component.KeZhanHeaderView;
import com.dalbevio.R;

/**
 * 城市页面
 * 
 */
public class CityActivity extends BaseActivity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
		initHeader();
	}

	private void initHeader() {
		KeZhanHeaderView header = (KeZhanHeaderView) this.findViewById(R.id.header_city);
		header.updateType(1);
		// The title is passed here as a resource id, not as a string already resolved.
		header.setTitle(R.string.city_title);
		header.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				finish();
			}
		});
	}

}
