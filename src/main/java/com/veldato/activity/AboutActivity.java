/*
 * Shows the about screen: it inflates the layout, titles the header from a string resource and
 * makes the header's left button close the activity.
 */
package com.veldato.activity;

import android.os.Bundle;

import com.veldato.activity.base.BaseActivity;
import com.veldato.component.KeZhanHeaderView;
import com.dalbevio.R;

/**
 * 关于页面
 * 
 */
public class AboutActivity extends BaseActivity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
		// initHeader must run after setContentView, because it looks the header up in the layout
		// that has just been inflated.
		initHeader();
	}

	private void initHeader() {
		KeZhanHeaderView headerView = (KeZhanHeaderView)this.findViewById(R.id.header_about);
		headerView.setTitle(this.getResources().getString(R.string.about_title));
		headerView.updateType(1);
		headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				finish();
			}
		});
	}
}
