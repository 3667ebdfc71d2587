/*
 * Shows one news item as a large-picture row with title, publish time and a category badge.
 * onInflate inflates news_item_bigpic_layout and finds its views; setMsg loads the picture through
 * PicListViewManager, fills the text, picks the badge from cateid and hides the divider on one row
 * position. The badge drawables are loaded once per view in field initialisers, so each bind only
 * swaps references.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.entity.PNewsItemEntity;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

public class NewsBigPicItemView extends BaseItemView<PNewsItemEntity> {

    private ImageView picView;
    private TextView titleView;
    private ImageView flagView;
    private TextView timeView;
    private TextView schoolView;
    private PNewsItemEntity entity;
    private View dividerView;
    /**
     * Field initialisers run after super(context) returns, so getResources is available here.
     */
    private Drawable infoDrawable = getResources().getDrawable(R.drawable.img_infomation1);
    private Drawable dynamicDrawable = getResources().getDrawable(R.drawable.img_dynami1);
    private Drawable specialDrawable = getResources().getDrawable(R.drawable.image_special1);
    private Drawable borderDrawable = getResources().getDrawable(R.drawable.bg_img_rect_border);

    public NewsBigPicItemView(Context context) {
        super(context);
    }

    @Override
    public PNewsItemEntity getMsg() {
        return entity;
    }

    @Override
    public void onInflate() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.news_item_bigpic_layout, this, true);

        picView = (ImageView) findViewById(R.id.img_pic);
        titleView = (TextView) findViewById(R.id.txt_title);
        schoolView = (TextView) findViewById(R.id.txt_school);
        timeView = (TextView) findViewById(R.id.txttime);
        flagView = (ImageView) findViewById(R.id.img_news_flag);
        dividerView = findViewById(R.id.view_divider);
    }

    @Override
    public void setMsg(PNewsItemEntity msg) {
        entity = msg;

        String pic = entity.pic;
        // With no picture URL the image is cleared so a recycled row does not keep another item's
        // picture.
        if(!TextUtils.isEmpty(pic)){
            PicListViewManager.getInstance().requestGlideImg(getContext(),picView,pic,3);
        }else{
            picView.setImageDrawable(null);
        }

        String title = entity.title;
        // An empty title or time leaves the view's current text unchanged.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }

        String time = entity.publish_time;
        if(!TextUtils.isEmpty(time)){
            timeView.setText(time);
        }


        // The badge is cleared first so a cateid outside 1 to 3 ends with no badge; 1 shows the
        // information badge, 2 the special one and 3 the dynamic one.
        flagView.setBackgroundDrawable(null);
        switch(entity.cateid){
            case 1:
                flagView.setBackgroundDrawable(infoDrawable);
                break;
            case 2:
                flagView.setBackgroundDrawable(specialDrawable);
                break;
            case 3:
                flagView.setBackgroundDrawable(dynamicDrawable);
                break;
        }

        // position and count are inherited from BaseItemView; the divider is hidden only where
        // position equals count - 2, e.g. with a count of 10 the row at position 8.
        if(position == count - 2){
            dividerView.setVisibility(View.GONE);
        }else{
            dividerView.setVisibility(View.VISIBLE);
        }
    }
}
