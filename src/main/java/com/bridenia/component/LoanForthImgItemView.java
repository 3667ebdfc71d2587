/*
 * A row with two images. Construction inflates the layout and makes this view the click handler
 * for both images, and each click is passed to a DialogButtonListener with index 1 for the left
 * image or 2 for the right one. updateType fills in the title and placeholder pictures for a known
 * type, and the update methods later put a bitmap or drawable on one side.
 */
package com.bridenia.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.listener.DialogButtonListener;

public class LoanForthImgItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * This is the only type value that updateType handles; any other value leaves the title and
     * both images as they were.
     */
    public static final int TYPE_PRO_IMG = 10; //项目图片（两张）

    private TextView titleText;
    private ImageView leftImage;
    private ImageView rightImage;

    private int type; //类型

    /**
     * This listener is optional; while it is null, image clicks are dropped without any effect.
     */
    private DialogButtonListener itemListener;

    public LoanForthImgItemView(Context context) {
        super(context);
        initView();
    }



    public LoanForthImgItemView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }

    public LoanForthImgItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    private void initView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_forth_imgarea_layout, this, true);

        titleText = (TextView) this.findViewById(R.id.title);
        leftImage = (ImageView) this.findViewById(R.id.imgview_left);
        leftImage.setOnClickListener(this);

        rightImage = (ImageView) this.findViewById(R.id.imgview_right);
        rightImage.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(v == leftImage){ //左边项目图片
            if(itemListener == null)return;
            // The second argument tells the listener which side was tapped, and 1 always means the
            // left image.
            itemListener.btnOk(v, 1);
        }else if(v == rightImage){ //右边项目图片
            if(itemListener == null)return;
            itemListener.btnOk(v, 2);
        }
    }

    public void setIItemListener(DialogButtonListener itemListener) {
        this.itemListener = itemListener;
    }


    public void updateBitmapFirst(Bitmap bmp){
        this.leftImage.setImageBitmap(bmp);
    }


    public void updateBitmapSecond(Bitmap bmp){
        this.rightImage.setImageBitmap(bmp);
    }


    public void updateImageDrawableFirst(Drawable drawable){
        this.leftImage.setImageDrawable(drawable);
    }

    public void updateImageDrawableSecond(Drawable drawable){
        this.rightImage.setImageDrawable(drawable);
    }

    /**
     *
     * update view type*/
    public void updateType(int type){
        this.type = type;

        // These empty defaults let an unknown type change nothing, because each value below is
        // applied only when a case has set it.
        String title = "";
        Drawable drawableFirst = null;
        Drawable drawableSecond = null;
        switch (type){
            case TYPE_PRO_IMG:
                title = getResources().getString(R.string.loan_apply_tips_pic_pro_title);
                drawableFirst = getResources().getDrawable(R.drawable.loan_add_pro_img_first);
                drawableSecond = getResources().getDrawable(R.drawable.loan_add_pro_img_end);
                // Both images are made visible here, so an image hidden earlier shows again once
                // the type is applied.
                rightImage.setVisibility(View.VISIBLE);
                leftImage.setVisibility(View.VISIBLE);
                break;
        }

        if(!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }

        if(drawableFirst != null){
            updateImageDrawableFirst(drawableFirst);
        }

        if(drawableSecond != null){
            updateImageDrawableSecond(drawableSecond);
        }
    }

}
