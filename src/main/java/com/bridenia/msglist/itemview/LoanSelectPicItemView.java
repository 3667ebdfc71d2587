/*
 * Shows one cell of a picture-picker grid, either a placeholder add icon or the picture itself.
 * The host calls onInflate to build the layout and find both image views before setMsg is called.
 * setMsg stores the entity for getMsg and switches which view is visible. A non-empty url is
 * loaded through ImageLoader; otherwise the entity's byte array is decoded into its bitmap field
 * and shown.
 */
package com.bridenia.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dalbevio.R;
import com.bridenia.app.AppGlobals;
import com.bridenia.file.LoanVPicFileEntity;
import com.bridenia.msglist.base.LoanBaseItemView;
import com.bridenia.util.BitmapUtils;
import com.bridenia.util.ImageLoader;

public class LoanSelectPicItemView extends LoanBaseItemView<LoanVPicFileEntity> {

    private ImageView itemImage;
    private ImageView addImage;
    private LoanVPicFileEntity picEntity;

    public LoanSelectPicItemView(Context context) {
        super(context);
    }

    @Override
    public LoanVPicFileEntity getMsg() {
        return picEntity;
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_select_pic_item_view,this,true);

        itemImage = (ImageView)findViewById(R.id.img_itemView);
        addImage = (ImageView)findViewById(R.id.img_add);
    }

    @Override
    public void setMsg(LoanVPicFileEntity picEntity) {
        this.picEntity = picEntity;

        if(!this.picEntity.isAddPic){
            itemImage.setVisibility(View.VISIBLE);
            addImage.setVisibility(View.GONE);

            String url = this.picEntity.url;
            if(!TextUtils.isEmpty(url)){
                ImageLoader.getInstance().requestGlideImg(AppGlobals.getContext(), itemImage, url, 1);
            }else{
                // The decoded bitmap is written back onto the entity, so a later rebind of the
                // same entity reuses it. When the bytes are absent or too short, the entity's
                // stored mBitmap, possibly null, is shown unchanged.
                if(this.picEntity.mBitmapByte != null && this.picEntity.mBitmapByte.length > 2){
                    this.picEntity.mBitmap = BitmapUtils.getBitmap(this.picEntity.mBitmapByte);
                }
                itemImage.setImageBitmap(this.picEntity.mBitmap);
            }

        }else{
            itemImage.setVisibility(View.GONE);
            addImage.setVisibility(View.VISIBLE);
        }
    }

}
