/*
 * Base for screens hosted by RongCapitalSDKActivity. attach stores the host and then runs
 * initView, initTimer and initData in that order, so subclasses can rely on their views and timers
 * existing by the time initData runs.
 */
package com.weltaro.activityview;

import android.content.Intent;
import android.view.KeyEvent;

import com.weltaro.ui.RongCapitalSDKActivity;

public abstract class ActivityView {

	public RongCapitalSDKActivity activity;
	protected String className;
	{
		// Holds the runtime subclass's name, which subclasses use as a log tag.
		className = this.getClass().getName().toString();
	}

	public abstract void onActivityResult(int requestCode, int resultCode,
			Intent data);

	public void attach(RongCapitalSDKActivity activity) {
		this.activity = activity;
		this.initialize();
	}

	public abstract boolean onKeyDown(int keyCode, KeyEvent event);

	private void initialize() {
		this.initView();
		this.initTimer();
		this.initData();
	}

	protected abstract void initView();

	protected abstract void initTimer();

	protected abstract void initData();

	public void finish() {
		this.activity.finish();
		this.activity.overridePendingTransition(0, 0);
	}

}
