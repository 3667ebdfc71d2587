/*
 * A LinearLayout that inflates its tip layout into itself when constructed and lets callers
 * replace the text of its title view through setNickName.
 */
package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.R;

public class LoanBindCardTips extends LinearLayout{

    private TextView titleView;


    public LoanBindCardTips(Context context) {
        super(context);
        initView();
    }

    public LoanBindCardTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_bindcard_tips_layout, this, true);

        // titleView is looked up only once, here, and setNickName depends on both constructors
        // having run this step first.
        titleView = (TextView) this.findViewById(R.id.txt_title_name);
    }

    public void setNickName(String strNickName){
        titleView.setText(strNickName);
    }

}
