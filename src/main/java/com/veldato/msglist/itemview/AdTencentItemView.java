/*
 * Hosts the ad's own SDK-built view inside a FrameLayout. setMsg moves that view into this row's
 * container, taking it out of any parent it still has. It skips the work when the view is already
 * here, and leaves the container empty for rows without one.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.veldato.entity.PFinanceTecentAdEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.ListItem;

/**
 * The Tencent (GDT) template ad of the finance list (row type 4): holds the ad's own view, which
 * the ad SDK draws.
 */
public class AdTencentItemView extends BaseItemView<ListItem> {

	private ListItem msg;
	private FrameLayout container;

	public AdTencentItemView(Context context) {
		super(context);
	}

	@Override
	public void onInflate() {
		container = new FrameLayout(getContext());
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setMsg(ListItem item) {
		this.msg = item;
		// A row that is not a PFinanceTecentAdEntity, or one whose mAdView is null, leaves the
		// container empty.
		NativeExpressADView adView = item instanceof PFinanceTecentAdEntity ? ((PFinanceTecentAdEntity) item).mAdView : null;
		// Already hosted here: returning early keeps the ad view attached instead of removing and
		// re-adding it.
		if (adView != null && adView.getParent() == container) {
			return;
		}
		container.removeAllViews();
		if (adView != null) {
			// a row view being reused hands the ad view over
			if (adView.getParent() instanceof ViewGroup) {
				((ViewGroup) adView.getParent()).removeView(adView);
			}
			// Full width, and as tall as the ad view wants.
			container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public ListItem getMsg() {
		return msg;
	}
}
