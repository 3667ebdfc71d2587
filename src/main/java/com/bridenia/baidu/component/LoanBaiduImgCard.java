/*
 * A tappable card view that shows one side of an identity card image and remembers that image's
 * network URL. setInfo shows either the remote image, loaded through ImageLoader, or a local
 * bitmap. updateType picks the front or back background drawable. A tap on the root layout is
 * passed to the DialogButtonListener. getLoanPicEntity turns the remembered URL into a
 * LoanPicEntity for callers.
 */
package com.bridenia.baidu.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalbevio.R;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.util.ImageLoader;

/**
 * loan imgidcard
 */
public class LoanBaiduImgCard extends RelativeLayout implements
        View.OnClickListener {

    public static final int TYPE_FRONT = 1;
    /**
     * Alias of TYPE_FRONT, so both equal 1 and select the same front drawable in updateType.
     */
    public static final int TYPE_FRONT_SIDE = TYPE_FRONT;
    public static final int TYPE_BACK = 2;

    private ImageView imageView;
    private RelativeLayout rootLayout;

    private DialogButtonListener itemListener;
    private Bitmap bitmap;
    /**
     * Last non-empty URL passed to setInfo; an empty URL never clears it, so it survives later
     * bitmap-only calls.
     */
    private String imageUrl;

    private int cardType;

    public LoanBaiduImgCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoanBaiduImgCard(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_imgidcard_layout, this, true);
        rootLayout = (RelativeLayout) findViewById(R.id.rela_main);
        imageView = (ImageView) findViewById(R.id.imgview);
        rootLayout.setOnClickListener(this);
    }

    /**
     * Returns null until a URL has been set, otherwise a new entity holding only mNetPath; a card
     * showing only a bitmap yields null.
     */
    public LoanPicEntity getLoanPicEntity() {
        LoanPicEntity entity = null;
        if (!TextUtils.isEmpty(this.imageUrl)) {
            entity = new LoanPicEntity();
            entity.mNetPath = this.imageUrl;
        }
        return entity;
    }

    @Override
    public void onClick(View v) {
        if (this.itemListener != null) {
            if (v == rootLayout) {
                // Reports the tap with a null first argument and code 1; taps arriving before a
                // listener is set are dropped.
                this.itemListener.btnOk(null, 1);
            }
        }
    }

    public void setIItemListener(DialogButtonListener listener) {
        this.itemListener = listener;
    }

    public void setInfo(Bitmap bitmap, String imgUrl) {
        this.bitmap = bitmap;
        Context ctx = getContext();
        // An empty imgUrl keeps the previous URL, so a call with an empty URL and a bitmap after
        // an earlier URL reloads that URL and does not show the bitmap.
        if (!TextUtils.isEmpty(imgUrl))
            this.imageUrl = imgUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().requestGlideImg(ctx, imageView, imageUrl, 1);
        } else {
            if (this.bitmap != null) {
                imageView.setImageBitmap(this.bitmap);
            }
        }
    }

    public void updateType(int type) {
        this.cardType = type;
        Drawable drawable = null;
        if (this.cardType == TYPE_FRONT) {
            drawable = getResources().getDrawable(R.drawable.loan_baidu_face_img_front);
        } else if (this.cardType == TYPE_BACK) {
            drawable = getResources().getDrawable(R.drawable.loan_baidu_face_img_back);
        }
        // Any type other than 1 or 2 leaves drawable null, which removes the background.
        imageView.setBackgroundDrawable(drawable);
    }

}
