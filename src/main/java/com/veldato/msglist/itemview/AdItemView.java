package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.common.pic.PicListViewManager;
import com.veldato.entity.PAdEntity;
import com.veldato.listener.AdClickAdapter;
import com.dalbevio.R;

/**
 * One page of the home ad banner: the ad's picture, filling the page. A tap hands the ad to the
 * listener (which opens its url).
 */
public class AdItemView extends ImageView implements View.OnClickListener {

    private final String TAG = "AdItemView";

    private PAdEntity ad;
    private AdClickAdapter listener;

    public AdItemView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        setBackgroundColor(getResources().getColor(R.color.common_bg_pic_color));
        setOnClickListener(this);
    }

    public void setIPagerListener(AdClickAdapter listener) {
        this.listener = listener;
    }

    public void setAdInfo(PAdEntity entity) {
        this.ad = entity;
        setContentDescription(entity != null ? entity.title : null);
        if (entity != null && !TextUtils.isEmpty(entity.pic_url)) {
            PicListViewManager.getInstance().requestImg(this, entity.pic_url, TAG);
        } else {
            setImageDrawable(null);
        }
    }

    /** Lets go of the picture when the page leaves the pager. */
    public void recyle() {
        setImageDrawable(null);
        ad = null;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && ad != null) {
            listener.onItemClick(ad);
        }
    }
}
