/*
 * Shows one advertising entry in a mixed list: a banner image, a title, a description and an
 * optional header tag. Taps on the whole row go to a DialogButtonListener. The view accepts any
 * ListItem but works only with PFinanceAdEntity values.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.entity.PFinanceAdEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.ListItem;
import com.dalbevio.R;
import com.bridenia.listener.DialogButtonListener;

public class FinanceAdItemView extends BaseItemView<ListItem> implements View.OnClickListener{

    /**
     * Stored as the concrete type; getMsg returns it as a ListItem.
     */
    private PFinanceAdEntity adEntity;

    private TextView firstTag;
    private ImageView adImage;
    private TextView titleText;
    private TextView descText;
    private RelativeLayout rootLayout;

    private DialogButtonListener listener;

    public FinanceAdItemView(Context context) {
        super(context);
    }

    @Override
    public ListItem getMsg() {
        return adEntity;
    }

    @Override
    public void onClick(View view) {
        if(listener != null){
            if(view == rootLayout){
                // The listener gets the ad entity and -1; no row position is passed.
                listener.btnOk(adEntity,-1);
            }
        }
    }

    @Override
    public void onInflate() {
        LayoutInflater inflate = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.finance_ad_itemview_layout, this, true);
        rootLayout = (RelativeLayout)findViewById(R.id.rela_main);
        rootLayout.setOnClickListener(this);
        firstTag = (TextView)findViewById(R.id.title);
        adImage = (ImageView)findViewById(R.id.img_ad);
        titleText = (TextView)findViewById(R.id.txt_name);
        descText = (TextView)findViewById(R.id.txt_contents);
    }

    public void setListener(DialogButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMsg(ListItem entity) {
        // The cast is unchecked, so any other ListItem type throws ClassCastException here.
        this.adEntity = (PFinanceAdEntity)entity;
        String titleStr = adEntity.title;
        titleText.setText(titleStr);
        String descStr = adEntity.description;
        descText.setText(descStr);

        String bannerStr = adEntity.banner;
        // An empty or null banner passes null to the loader, with the same mode 3 used for a real
        // URL.
        if(!TextUtils.isEmpty(bannerStr)){
            PicListViewManager.getInstance().requestGlideImg(getContext(),adImage,bannerStr,3);
        }else{
            PicListViewManager.getInstance().requestGlideImg(getContext(),adImage,null,3);
        }

        // vIsFirst controls the header tag, which appears only on the flagged entry.
        if(adEntity.vIsFirst){
            firstTag.setVisibility(View.VISIBLE);
        }else{
            firstTag.setVisibility(View.GONE);
        }
    }
}
