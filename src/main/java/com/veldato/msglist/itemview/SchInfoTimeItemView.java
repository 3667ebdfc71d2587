/*
 * Shows a title and a value from a school info item in the shared block layout, with the block's
 * inner content layout hidden. setMsg casts the item to PSchoolInfoEntity, so only that type can
 * be bound, and it shows a null tips or time as empty text.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldato.entity.PSchoolInfoEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.ListItem;
import com.dalbevio.R;

/**
 * A dated line of the school info page (type 1): "成立时间" or "营业时间" (tips) over its value
 * (time).
 */
public class SchInfoTimeItemView extends BaseItemView<ListItem> {

    private PSchoolInfoEntity info;
    private TextView titleText;
    private TextView contentText;

    public SchInfoTimeItemView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.views_item_sch_info_block, this, true);
        titleText = (TextView) findViewById(R.id.txt_title);
        contentText = (TextView) findViewById(R.id.txt_content);
        // The premises view puts its picture in this content layout; here it is unused and hidden.
        findViewById(R.id.linear_content).setVisibility(View.GONE);
    }

    @Override
    public void setMsg(ListItem msg) {
        info = (PSchoolInfoEntity) msg;
        titleText.setText(info.tips != null ? info.tips : "");
        contentText.setText(info.time != null ? info.time : "");
    }

    @Override
    public ListItem getMsg() {
        return info;
    }
}
