/*
 * Draws one choice in a class-selection dialog: the name, coloured and marked with a check image
 * when the entity's isSelect is set. The selection state is read from the entity only, so a row
 * must be rebound to change its look.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.entity.VSelectClassEntity;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

/**
 * 类描述：对话框 选择 课程 适配
 */
public class DialogSelectClassItem extends BaseItemView<VSelectClassEntity> {

    private VSelectClassEntity entity;
    private TextView nameText;
    private ImageView selectImage;

    public DialogSelectClassItem(Context context) {
        super(context);
    }

    @Override
    public VSelectClassEntity getMsg() {
        return entity;
    }

    @Override
    public void onInflate() {
        LayoutInflater inflate = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.dialog_select_class_item, this, true);
        nameText = (TextView)findViewById(R.id.txt_name);
        selectImage = (ImageView)findViewById(R.id.img_select);
    }

    @Override
    public void setMsg(VSelectClassEntity entity) {
        this.entity = entity;
        String nameStr = this.entity.name;
        boolean isSelect = entity.isSelect;
        nameText.setText(nameStr);
        // Both branches set the colour and the image visibility, so a recycled row never keeps the
        // previous item's selected look.
        if(isSelect){
            nameText.setTextColor(getResources().getColor(R.color.common_font_blue));
            selectImage.setVisibility(View.VISIBLE);
        }else{
            nameText.setTextColor(getResources().getColor(R.color.common_font_black));
            selectImage.setVisibility(View.GONE);
        }
    }
}
