package com.veldato.msglist.itemview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.veldato.entity.PFinanceTecentAdEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.ListItem;

/**
 * A row of the finance list that holds a Tencent (GDT) template ad: the ad's own view, moved into
 * this row (a view can have one parent only).
 */
public class AdTencentItemView extends BaseItemView<ListItem> {

    private PFinanceTecentAdEntity entity;
    private FrameLayout container;

    public AdTencentItemView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        container = new FrameLayout(getContext());
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setMsg(ListItem msg) {
        this.entity = (PFinanceTecentAdEntity) msg;
        NativeExpressADView adView = entity.mAdView;
        if (container.getChildCount() > 0 && container.getChildAt(0) == adView) {
            return;
        }
        container.removeAllViews();
        if (adView != null) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
        }
    }

    @Override
    public ListItem getMsg() {
        return entity;
    }
}
