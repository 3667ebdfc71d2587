/*
 * Shows a news item as a normal row with thumbnail, title and short description, taking either a
 * PNewsItemEntity directly or a VFindEntity that wraps one. setMsg unwraps the item, loads the
 * small picture, or the full one when there is none, through PicListViewManager with the inherited
 * pageType, and shows the FirstItemView header only when the entity's vIsFirst flag is set. getMsg
 * returns the wrapper when one was bound, so callers get back the same kind of object they passed
 * in.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.entity.PNewsItemEntity;
import com.veldato.entity.VFindEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.ListItem;
import com.dalbevio.R;

public class NewsNormalItemView extends BaseItemView<ListItem> {
    private FirstItemView firstItemView;
    private ImageView picView;
    private TextView titleView;

    private TextView contentView;
    private PNewsItemEntity entity;
    /**
     * Non-null only while the bound item is a VFindEntity; setMsg clears it otherwise, so getMsg
     * never returns a wrapper from an earlier bind.
     */
    private VFindEntity findEntity;

    private Drawable infoDrawable = getResources().getDrawable(R.drawable.img_infomation1);
    private Drawable specialDrawable = getResources().getDrawable(R.drawable.image_special1);
    private Drawable dynamicDrawable = getResources().getDrawable(R.drawable.img_dynami1);

    public NewsNormalItemView(Context context) {
        super(context);
    }

    @Override
    public ListItem getMsg() {
        if(findEntity != null){
            return findEntity;
        }
        return entity;
    }

    @Override
    public void onInflate() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.news_item_normal_layout, this, true);

        firstItemView = (FirstItemView) findViewById(R.id.item_first);
        // The header is configured once here, not per bind; setMsg only toggles its visibility.
        firstItemView.setMsg(3);

        picView = (ImageView) findViewById(R.id.img_pic);
        titleView = (TextView) findViewById(R.id.txt_title);
        contentView = (TextView) findViewById(R.id.txt_contents);
    }

    @Override
    public void setMsg(ListItem msg) {
        if(msg instanceof VFindEntity){
            findEntity = (VFindEntity) msg;
            // The news fields come from the wrapper's mEntityNews; if that is null, the first
            // field read below throws.
            entity = findEntity.mEntityNews;
        }else{
            findEntity = null;
            entity = (PNewsItemEntity) msg;
        }
        String smallPic = entity.small_pic;
        // The thumbnail is tried first; with an empty small_pic the full pic URL is passed on as
        // it is, even if it is empty too.
        if(!TextUtils.isEmpty(smallPic)){
            PicListViewManager.getInstance().reqMsgPageImg(picView, smallPic , pageType, 4);
        }else{
            PicListViewManager.getInstance().reqMsgPageImg(picView, entity.pic , pageType, 4);
        }


        String title = entity.title;
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }

        String short_desp = entity.short_desp;
        // An empty description is cleared explicitly so a recycled row does not show another
        // item's text.
        if(!TextUtils.isEmpty(short_desp)){
            contentView.setText(short_desp);
        }else{
             contentView.setText("");
        }

        // vIsFirst is read from the unwrapped news entity, even when a VFindEntity was bound.
        if(entity.vIsFirst){
            firstItemView.setVisibility(VISIBLE);
        }else{
            firstItemView.setVisibility(GONE);
        }
    }
}
