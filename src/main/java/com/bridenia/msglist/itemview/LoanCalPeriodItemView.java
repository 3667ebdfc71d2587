/*
 * Shows one grid cell of loan-period choices, bound from a LoanPLoanTypeEntity. It uses the same
 * grid layout, colors and backgrounds as the down-payment cell. The constructor loads the styling
 * once, onInflate binds the views, and setMsg writes the entity's name and applies the selected or
 * normal look from vIsSelect.
 */
package com.bridenia.msglist.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.entity.LoanPLoanTypeEntity;
import com.bridenia.msglist.base.LoanBaseItemView;

public class LoanCalPeriodItemView extends LoanBaseItemView<LoanPLoanTypeEntity> {

    private RelativeLayout rootLayout;
    private TextView textView;

    private LoanPLoanTypeEntity msg;
    private int selectedTextColor;
    private int normalTextColor;
    private Drawable normalBackground;
    private Drawable selectedBackground;

    public LoanCalPeriodItemView(Context context) {
        // Colors and drawables are cached here so each bind only assigns already-resolved values.
        super(context);
        selectedTextColor = getResources().getColor(R.color.loan_common_white);
        normalTextColor = getResources().getColor(R.color.loan_common_font_black_v2);
        normalBackground = getResources().getDrawable(R.drawable.loan_round_rect_white_cal_shape);
        selectedBackground = getResources().getDrawable(R.drawable.loan_round_rect_orange_shape);

    }

    @Override
    public LoanPLoanTypeEntity getMsg() {
        return msg;
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_cal_griditem_layout, this, true);

        rootLayout = (RelativeLayout)this.findViewById(R.id.rela_root);
        textView = (TextView)this.findViewById(R.id.txtview);
    }

    @Override
    public void setMsg(LoanPLoanTypeEntity msg) {
        // setMsg dereferences msg directly, so a null entity throws; onInflate must already have
        // run.
        this.msg = msg;
        String strPeriod =this.msg.name;
        // A null or empty name writes "" explicitly, so no earlier cell's text stays behind.
        if(!TextUtils.isEmpty(strPeriod)){
            textView.setText(strPeriod);
        }else{
            textView.setText("");
        }

        /**
         * 背景状态重置
         */
        if(this.msg.vIsSelect){
            // Both the color and the background are written in each branch, so each bind fully
            // overwrites the previous selection look.
            textView.setTextColor(selectedTextColor);
            rootLayout.setBackgroundDrawable(selectedBackground);
        }else{
            textView.setTextColor(normalTextColor);
            rootLayout.setBackgroundDrawable(normalBackground);
        }
    }
}
