/*
 * A single clickable row with trailing text. A click anywhere on the inflated content is reported
 * to a DialogButtonListener as btnOk(null, -1). updateType shows preset tail text in the hint
 * color, and updateTail replaces it with a real value in black, so the color shows whether a value
 * has been set.
 */
package com.bridenia.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.listener.DialogButtonListener;

public class LoanForthItemView extends RelativeLayout implements View.OnClickListener {


    public static final int TYPE_FORWARD = 100;

    private View rootView;
    private TextView tailText;

    private DialogButtonListener btnListener;

    private int type;

    public LoanForthItemView(Context context) {
        super(context);
        initView();
    }

    public LoanForthItemView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }

    public LoanForthItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the root that was passed in, so view is this
        // layout itself and rootView is the same object as this.
        View view = inflater.inflate(R.layout.loan_forth_itemview_layout, this, true);

        view.setOnClickListener(this);
        rootView = view;

        tailText = (TextView) this.findViewById(R.id.txt_tail);
    }

    /**
     * This returns whatever text is shown, including the preset text from updateType, so it cannot
     * tell by itself whether a real value was set.
     */
    public String getTailStr(){
        return tailText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if(v == this || v == rootView){ //点击事件
            if(btnListener == null)return;
            // The listener gets no view and -1, so it cannot tell from the arguments alone which
            // row was tapped.
            btnListener.btnOk(null, -1);
        }
    }

    public void setIBtnListener(DialogButtonListener btnListener) {
        this.btnListener = btnListener;
    }

    /**
     *
     * update tail text*/
    public void updateTail(String strText){
        // Null or empty text is ignored, which keeps the previous tail text and its color.
        if(TextUtils.isEmpty(strText))return;

        this.tailText.setText(strText);
        int iColor = getResources().getColor(R.color.loan_common_font_black);
        this.tailText.setTextColor(iColor);
    }


    public void updateType(int type){
        this.type = type;

        switch (type){
            case TYPE_FORWARD:
                String tailStr = getResources().getString(R.string.loan_forth_forward_tail);
                this.tailText.setText(tailStr);

                int iColor = getResources().getColor(R.color.loan_common_hint_color);
                this.tailText.setTextColor(iColor);

                break;
        }
    }

}
