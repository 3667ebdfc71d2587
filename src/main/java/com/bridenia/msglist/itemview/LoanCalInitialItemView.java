/*
 * Shows one grid cell of down-payment ratio choices, bound from a LoanPCalInitialEntity. The
 * constructor resolves the two text colors and two background drawables once. onInflate binds the
 * cell layout, and setMsg writes the ratio text and picks the selected or normal styling from
 * vIsSelect.
 */
package com.bridenia.msglist.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.entity.LoanPCalInitialEntity;
import com.bridenia.msglist.base.LoanBaseItemView;

public class LoanCalInitialItemView extends LoanBaseItemView<LoanPCalInitialEntity> {

    private RelativeLayout rootLayout;
    private TextView textView;

    private LoanPCalInitialEntity msg;
    private int selectedTextColor;
    private int normalTextColor;
    private Drawable normalBackground;
    private Drawable selectedBackground;

    public LoanCalInitialItemView(Context context) {
        // Styling resources are resolved once per view, so each setMsg only swaps references
        // instead of looking them up again.
        super(context);
        selectedTextColor = getResources().getColor(R.color.loan_common_white);
        normalTextColor = getResources().getColor(R.color.loan_common_font_black_v2);
        normalBackground = getResources().getDrawable(R.drawable.loan_round_rect_white_cal_shape);
        selectedBackground = getResources().getDrawable(R.drawable.loan_round_rect_orange_shape);

    }

    @Override
    public LoanPCalInitialEntity getMsg() {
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
    public void setMsg(LoanPCalInitialEntity msg) {
        // data is treated as a fraction. A positive value is multiplied by 100 and truncated to
        // int, so 0.5 shows "50%" and 0.255 shows "25%". Zero or a negative value keeps the fixed
        // label instead of a percentage.
        this.msg = msg;
        String strInitial = "0\u9996\u4ed8";
        if (!(msg.data <= 0)){
            int initialRate = (int) (msg.data * 100);
            strInitial = initialRate + "%";
        }
        textView.setText(strInitial);

        if(this.msg.vIsSelect){
            // Text color and background are set together in both branches, so a cell that goes
            // from selected back to normal loses the selected look entirely.
            textView.setTextColor(selectedTextColor);
            rootLayout.setBackgroundDrawable(selectedBackground);
        }else{
            textView.setTextColor(normalTextColor);
            rootLayout.setBackgroundDrawable(normalBackground);
        }
    }
}
