/*
 * Home screen header with a location area, a search field, scan and phone icons, and a background
 * whose opacity can follow an outside value. onClick forwards each tap to the HomeActionListener
 * set by setIHomeListener, and the listener is dropped on detach. setNeedAlpha switches opacity
 * tracking on or off. While it is on, setOnAlpha passes each value to setHeaderAlpha, which tints
 * the background and swaps the field's background drawable.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.veldato.listener.HomeActionListener;
import com.dalbevio.R;

public class HeaderHome extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout leftLayout;// 地址
    private TextView locText;// 地址
    private ImageView arrowDownImage;// 下箭头
    private EditText editText;//输入控件
    private RelativeLayout editLayout;//输入框布局

    private RelativeLayout allLayout;//全部
    private HomeActionListener listener;// 监听
    private ImageView scanImage;//扫一扫
    private ImageView phoneImage;//电话
    /**
     * Flipped on each location tap before the listener is called, so the listener sees the new
     * state.
     */
    public boolean locArrowUp;//箭头是否向上
    private Drawable arrowUpDrawable;

    private Drawable editBgDrawable;
    private Drawable editBgDrawableAlt;

    private boolean alphaEnabled;

    public HeaderHome(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public HeaderHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeaderHome(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        arrowUpDrawable = AppContext.instance.getResources().getDrawable(R.drawable.arrow_up_header);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.kezhan_header_home_layout, this, true);

        leftLayout = (RelativeLayout) findViewById(R.id.rela_left);
        leftLayout.setOnClickListener(this);
        editLayout = (RelativeLayout) findViewById(R.id.rela_edit);

        allLayout = (RelativeLayout) findViewById(R.id.rela_all);
        editText = (EditText) findViewById(R.id.edit_find);
        editText.setOnClickListener(this);

        locText = (TextView) findViewById(R.id.txt_loc);

        scanImage = (ImageView) findViewById(R.id.home_header_img_scan);
        scanImage.setOnClickListener(this);

        phoneImage = (ImageView) findViewById(R.id.home_header_img_phone);
        phoneImage.setOnClickListener(this);

        arrowDownImage = (ImageView) findViewById(R.id.img_arrow_down);

        editBgDrawable = getResources().getDrawable(R.drawable.bg_border_home_edittxt);
        editBgDrawableAlt = getResources().getDrawable(R.drawable.bg_border_home_edittxt1);
    }

    public void initIcon() {
    }

    /**
     * @param alpha 背景透明度
     */
    private void setHeaderAlpha(int alpha){
        // alpha is the 0–255 alpha channel of the background colour and of the alternate field
        // drawable. With 128 the bar shows colour (0,165,240) at about half opacity and the
        // alternate drawable is drawn at 128. Below 10, for example 5, the field switches back to
        // the plain drawable.
        int whiteColor = Color.argb(alpha, 0, 165, 240);
        allLayout.setBackgroundColor(whiteColor);

        if(alpha >= 10){
            editBgDrawableAlt.setAlpha(alpha);
            editLayout.setBackgroundDrawable(editBgDrawableAlt);
        }else{
            editLayout.setBackgroundDrawable(editBgDrawable);
        }
    }

    private String getWordsStr(){
        return editText.getText().toString();
    }

    @Override
    public void onClick(View v) {// 监听
        if (listener != null) {
            if (v == leftLayout) {//左边地址
                locArrowUp = !locArrowUp;
                this.initIcon();
                listener.onLocClick(v);
            } else if(v== editText){
                String editStr = this.getWordsStr();
                listener.onSearchClick(editStr);
            }else if(v == phoneImage){
                listener.onImgPhoneClick();
            }else if(v== scanImage){
                listener.onImgScanClick();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the listener on detach means later taps do nothing until setIHomeListener is
        // called again.
        listener = null;
    }

    public void setIHomeListener(HomeActionListener listener) {// 设置监听
        this.listener = listener;
    }

    /**
     * 位置
     */
    public void setLocTxt(String strLoc) {
        locText.setText(strLoc);
    }

    public void setNeedAlpha(boolean needAlpha){
        alphaEnabled = needAlpha;
        // Turning alpha off forces full opacity at once. Turning it on changes nothing until the
        // next setOnAlpha.
        if(!needAlpha){
            setHeaderAlpha(255);
        }

    }

    public void setOnAlpha(int alpha){
        // Values are ignored while alpha is off.
        if(!alphaEnabled) return;
        setHeaderAlpha(alpha);
    }

}
