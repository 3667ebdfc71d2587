/*
 * An agreement row made of a check-mark image and one styled sentence in titleText, built from a
 * lead-in, the agreement name and a closing phrase. Taps on the image go to the listener's
 * onImgFlagClick, and taps on the title or agreement text go to onTxtClick. A tap does not change
 * isAgree. The listener must call setAgree, which swaps the check image and records the state that
 * getIsAgree returns.
 */
package com.bridenia.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.app.DebugLog;
import com.bridenia.listener.FlagTextClickListener;

public class LoanForthProItemView extends LinearLayout implements View.OnClickListener {

    private final String tag = this.getClass().getSimpleName();

    public static final int TYPE_PROTOCOL = 0; //项目协议
    public static final int TYPE_AUTH = 1; //授权协议


    private ImageView flagImage;

    private TextView titleText;
    private TextView proText;
    private TextView tailText;


    /**
     * While this is null, onClick returns before dispatching, so taps are only logged.
     */
    private FlagTextClickListener itemListener;

    /**
     * This starts false and changes only through setAgree.
     */
    private boolean isAgree;

    private int type;


    public LoanForthProItemView(Context context) {
        super(context);
        initView();
    }

    public LoanForthProItemView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }


    private void initView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_loan_forth_proitemview, this, true);

        flagImage = (ImageView) this.findViewById(R.id.loan_pro_img_flag);
        flagImage.setOnClickListener(this);

        titleText = (TextView) this.findViewById(R.id.loan_pro_txt_title);
        titleText.setOnClickListener(this);

        proText = (TextView) this.findViewById(R.id.loan_pro_txt_pro);
        proText.setOnClickListener(this);

        // tailText gets no click handler, so taps on it are never reported.
        tailText = (TextView) this.findViewById(R.id.loan_pro_txt_tail);
    }

    public boolean getIsAgree(){
        return isAgree;
    }

    @Override
    public void onClick(View v) {

        DebugLog.debug(tag, "[onClick]...view:"+v);

        if(itemListener == null)return;
        if(v == flagImage){ //选框
            itemListener.onImgFlagClick();
        }else if(v == proText || v == titleText){ //文字
            itemListener.onTxtClick();
        }
    }


    public void setAgree(boolean isAgree){
        Drawable drawable;
        if(isAgree){
            drawable = this.getResources().getDrawable(R.drawable.loan_img_protocal_flag_selected);
        }else{
            drawable = this.getResources().getDrawable(R.drawable.loan_img_protocal_flag_normal);
        }

        flagImage.setImageDrawable(drawable);
        // The image is swapped before the flag is stored, so after this call the picture and
        // getIsAgree always match.
        this.isAgree = isAgree;
    }

    public void setIItemListener(FlagTextClickListener itemListener) {
        this.itemListener = itemListener;
    }


    /**
     *
     * update view type*/
    public void updateType(int type){
        String proStr = "";
        String tailStr = "";
        String strFirst;
        strFirst = getResources().getString(R.string.loan_forth_txt_first);
        String strAll = "";
        // An unknown type reaches the span code with this default of 4 and an empty strAll.
        // setSpan on an empty builder with end 4 throws, the catch logs the error, and titleText
        // ends up empty.
        int length_first = 4;
        int length_pro = 0;
        int length_tail = 0;
        switch (type){
            case TYPE_PROTOCOL:
                // The agreement name resource is inserted into the loan_apply_pro_content_brk
                // format string, and the whole formatted result becomes the middle segment.
                proStr = getResources().getString(R.string.loan_apply_pro_content_brk, getResources().getString(R.string.loan_apply_pro_content_response));
                tailStr = "及相关借贷协议，并愿意接受条款内容";
                strAll = strFirst + proStr + tailStr;

                // These lengths are cumulative end offsets. With a 4-character lead-in, a
                // 10-character formatted name and the 17-character tail here, the segments cover
                // 0–4, 4–14 and 14–31.
                length_first = strFirst.length();
                length_pro = proStr.length()+length_first;
                length_tail = tailStr.length()+length_pro;

                break;

            case TYPE_AUTH:
                proStr = getResources().getString(R.string.loan_apply_pro_content_brk, getResources().getString(R.string.loan_apply_pro_content_auth));
                tailStr = "并愿意接受条款内容";
                strAll = strFirst+proStr+tailStr;

                proText.setVisibility(View.GONE);
                tailText.setVisibility(View.GONE);

                length_first = strFirst.length();
                length_pro = proStr.length()+length_first;
                length_tail = tailStr.length()+length_pro;

                break;
        }


        SpannableStringBuilder style = new SpannableStringBuilder(strAll);

        int firstColor = this.getResources().getColor(R.color.loan_common_font_blue);
        int secondColor = this.getResources().getColor(R.color.loan_common_font_black);

        // firstColor is blue and secondColor is black, so the lead-in and tail are black and only
        // the agreement name is blue.
        ForegroundColorSpan firstForeColor = new ForegroundColorSpan(secondColor);
        ForegroundColorSpan secondForeColor = new ForegroundColorSpan(firstColor);
        ForegroundColorSpan thirdForeColor = new ForegroundColorSpan(secondColor);
        try {
            // Inclusive flags make a color spread to text inserted at a segment edge; the size
            // spans below use exclusive flags and do not spread.
            style.setSpan(firstForeColor, 0, length_first,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            style.setSpan(secondForeColor, length_first, length_pro, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            style.setSpan(thirdForeColor, length_pro, length_tail, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }catch (Exception e){
            DebugLog.error(tag, e);
        }

        // update font size
        int iFontSmall = this.getResources().getDimensionPixelSize(R.dimen.loan_forth_pro_font_small);
        int iFontLarge = this.getResources().getDimensionPixelSize(R.dimen.loan_forth_pro_font_large);

        // The agreement name is drawn at the large size and the text around it at the small size,
        // and false means both sizes are in pixels, not dp.
        AbsoluteSizeSpan firstSizeSpan = new AbsoluteSizeSpan(iFontSmall, false);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(iFontLarge, false);
        AbsoluteSizeSpan thirdSizeSpan = new AbsoluteSizeSpan(iFontSmall, false);

        try{
            style.setSpan(firstSizeSpan, 0, length_first, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(sizeSpan, length_first, length_pro, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(thirdSizeSpan, length_pro,length_tail, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }catch (Exception e){
            DebugLog.error(tag, e);
        }

        titleText.setText(style);

        // Both helper views are hidden for every type because titleText already shows the full
        // sentence, but they still receive the parts below.
        tailText.setVisibility(View.GONE);
        proText.setVisibility(View.GONE);

        // proStr is empty only for an unknown type, and then the helper views keep their old text.
        if(!TextUtils.isEmpty(proStr)){
            proText.setText(proStr);
        }

        if(!TextUtils.isEmpty(tailStr))
            tailText.setText(tailStr);
    }

}
