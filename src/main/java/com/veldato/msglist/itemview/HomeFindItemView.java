/*
 * A home-page row that shows one hot Q&A topic from a VFindEntity. It embeds a FirstItemView
 * header, which is fixed to code 2 at inflate time and shown only when the topic is flagged first.
 * setMsg casts the ListItem to VFindEntity, so any other type throws ClassCastException.
 * mEntityHot must be non-null.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldato.entity.PFindListItem;
import com.veldato.entity.VFindEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.ListItem;
import com.dalbevio.R;

public class HomeFindItemView extends BaseItemView<ListItem> {

    private FirstItemView firstItemView;
    private VFindEntity findEntity;
    private TextView titleText;
    private TextView contentsText;
    private View lineView;
    private PFindListItem hotItem;

    public HomeFindItemView(Context context) {
        super(context);
    }


    @Override
    public VFindEntity getMsg() {
        return findEntity;
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_find_listitem_layout, this, true);

        firstItemView = (FirstItemView) findViewById(R.id.item_first);
        // The int is autoboxed to Integer, which sets the header's title and tap target once for
        // every bind.
        firstItemView.setMsg(2);
        titleText = (TextView) findViewById(R.id.txt_title);
        contentsText = (TextView) findViewById(R.id.txt_contents);
        lineView = findViewById(R.id.viewline);
    }

    @Override
    public void setMsg(ListItem msg) {
        findEntity = (VFindEntity) msg;
        hotItem = findEntity.mEntityHot;
        //设置话题
        String title = "【" + hotItem.catename + "】";
        String contetns = hotItem.title;
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // Empty content leaves the text from the previous bind in place.
        if (!TextUtils.isEmpty(contetns)) {
            contentsText.setText(contetns);
        }
        lineView.setVisibility(View.VISIBLE);
        if (hotItem.vIsFirst) {
            firstItemView.setVisibility(View.VISIBLE);
        } else {
            firstItemView.setVisibility(View.GONE);
        }
    }

}
