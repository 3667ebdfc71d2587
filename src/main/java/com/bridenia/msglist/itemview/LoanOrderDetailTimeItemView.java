/*
 * Shows a time line and a tip line in the instalment detail header; both constructors inflate the
 * layout and find the two text views before updateInfo can be used.
 */
package com.bridenia.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;

/**
 * 用于分期详情页头部——预约时间View
 */
public class LoanOrderDetailTimeItemView extends RelativeLayout {
    private TextView timeText;
    private TextView tipText;

    public LoanOrderDetailTimeItemView(Context context) {
        super(context);
        initViews();
    }

    public LoanOrderDetailTimeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_instalment_order_timeitemview_layout, this, true);

        this.timeText = (TextView) findViewById(R.id.loan_instalment_order_info_appmenttime_infotime);
        this.tipText = (TextView) findViewById(R.id.loan_instalment_order_info_appmenttime_infotip);
    }

    /**
     * A null or empty argument leaves that view's current text unchanged rather than clearing it,
     * so updateInfo("", tip) changes only the tip.
     */
    public void updateInfo(String time,String tip){
        if(!TextUtils.isEmpty(time))
            timeText.setText(time);
        if(!TextUtils.isEmpty(tip))
            tipText.setText(tip);
    }
}
