/*
 * Reuses the shared info block layout for one premises picture. onInflate hides the text and the
 * bottom line and adds a full-width ImageView inside the block's content layout. setMsg shows the
 * heading only for the entity marked first and loads the picture's url. Every row has its own
 * heading view, so consecutive pictures read as one section under a single heading.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.entity.PSchoolInfoEntity;
import com.veldato.entity.VSchSituEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.ListItem;
import com.dalbevio.R;

/**
 * A picture of the school's premises (type 5), full width; the first one carries the heading
 * "学校环境".
 */
public class SchInfoSituItemView extends BaseItemView<ListItem> {

    private final String TAG = "SchInfoSituItemView";

    private PSchoolInfoEntity info;
    private TextView titleText;
    private ImageView picView;

    public SchInfoSituItemView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.views_item_sch_info_block, this, true);
        titleText = (TextView) findViewById(R.id.txt_title);
        titleText.setText(R.string.views_sch_info_env);
        findViewById(R.id.txt_content).setVisibility(View.GONE);
        findViewById(R.id.line_bottom).setVisibility(View.GONE);
        LinearLayout content = (LinearLayout) findViewById(R.id.linear_content);
        picView = new ImageView(getContext());
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picView.setBackgroundColor(getResources().getColor(R.color.common_bg_pic_color));
        int margin = (int) getResources().getDimension(R.dimen.common_margin_left);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.item_banner_height) * 3 / 2);
        // The side margins match the common left margin, with half of it below to space stacked
        // pictures.
        lp.setMargins(margin, 0, margin, margin / 2);
        content.addView(picView, lp);
    }

    @Override
    public void setMsg(ListItem msg) {
        info = (PSchoolInfoEntity) msg;
        VSchSituEntity situ = info.mSchSituEntity;
        titleText.setVisibility(situ != null && situ.isFirst ? View.VISIBLE : View.GONE);
        // Cleared first so a view bound again shows no earlier picture while the new one loads or
        // when the url is missing.
        picView.setImageDrawable(null);
        if (situ != null && situ.url != null) {
            PicListViewManager.getInstance().requestImg(picView, situ.url, TAG);
        }
    }

    @Override
    public ListItem getMsg() {
        return info;
    }
}
