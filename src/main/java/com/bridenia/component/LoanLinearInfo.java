/*
 * Shows up to three rows, each pairing a label with a money value, driven through the
 * MoneyDisplayCallback methods. setMoneyInfo fills the values, setShowTipsType picks the labels
 * from a repayment type and period counts, and setShowType hides or shows the middle row.
 * updateType with MODE_COMPACT strips the card styling and the third row and gives all six texts
 * one size. Any label a call does not set keeps what the layout or an earlier call gave it.
 */
package com.bridenia.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.listener.MoneyDisplayCallback;
import com.bridenia.util.LoanCalculator;

public class LoanLinearInfo extends LinearLayout implements MoneyDisplayCallback {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_COMPACT = 1;

    private TextView labelText1; // 标签1
    private TextView valueText1; // 值1

    private TextView labelText2;
    private TextView valueText2;

    private TextView labelText3;
    private TextView valueText3;

    /**
     * Holds the last type given to setShowTipsType. It is read only inside that method.
     */
    private int tipsType ; // 显示类型

    private LinearLayout contentLayout;

    private View firstLine; // 线1
    private View secondLine; // 线2

    private int viewType;

    private RelativeLayout secondRow; // 第2行
    private RelativeLayout thirdRow; // 第3行

    public LoanLinearInfo(Context context) {
        super(context);
        initView();
    }

    public LoanLinearInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.loan_linear_info_layout, this, true);

        contentLayout = (LinearLayout) findViewById(R.id.linear_main);

        valueText1 = (TextView) findViewById(R.id.rela_first_txt_second);
        valueText2 = (TextView) findViewById(R.id.rela_second_txt_second);
        valueText3 = (TextView) findViewById(R.id.rela_third_txt_second);

        firstLine = findViewById(R.id.view_line_first);
        secondLine = findViewById(R.id.view_line_second);

        secondRow = (RelativeLayout) findViewById(R.id.rela_second);
        thirdRow = (RelativeLayout) findViewById(R.id.rela_third);


        labelText1 = (TextView) findViewById(R.id.rela_first_txt_first);
        labelText2 = (TextView) findViewById(R.id.rela_second_txt_first);
        labelText3 = (TextView) findViewById(R.id.rela_third_txt_first);
    }

    /**
     * Empty or null labels are skipped, not written, so that row keeps its previous text.
     * setShowTipsType relies on this to leave row 2 untouched for types 2, 3 and 4.
     */
    private void setLabels(String label1, String label2, String label3) {
        if(!TextUtils.isEmpty(label1)) {
            labelText1.setText(label1);
        }

        if(!TextUtils.isEmpty(label2)) {
            labelText2.setText(label2);
        }

        if(!TextUtils.isEmpty(label3)) {
            labelText3.setText(label3);
        }
    }

    /**
     * Each amount is turned into text by LoanCalculator.getStrResult and prefixed with the yuan
     * sign. All three values are set even when the middle row is hidden.
     */
    @Override
    public void setMoneyInfo(float first, float second, float third) {
        String firstText = LoanCalculator.getStrResult(first);
        String secondText = LoanCalculator.getStrResult(second);
        String thirdText = LoanCalculator.getStrResult(third);
        valueText1.setText("¥" + firstText);
        valueText2.setText("¥" + secondText);
        valueText3.setText("¥" + thirdText);
    }

    @Override
    public void setShowTipsType(int type, int firstPeriod, int rest) {

        this.tipsType = type;

        String label1 = null;
        String label2 = null;
        String label3 = null;

        // Type 1 splits repayment into two periods: firstPeriod 3 and rest 9 give labels for the
        // first 3 months and the last 9 months. Types 2, 3 and 4 use one monthly label and leave
        // row 2 alone. Any other type changes no label.
        if (tipsType == 2) {
            label1 = firstPeriod + "个月每月还款";
            label3 = "总还款";
        }else if(tipsType == 3 || tipsType == 4){
            label1 = "每月还款";
            label2 = null;

            label3 = "还款总额";
        } else if (type == 1) {

            label1 = "前" + firstPeriod + "个月每月还款";
            label2 = "后" + rest + "个月每月还款";
            label3 = "总还款";
        }

        this.setLabels(label1,label2,label3);
    }

    @Override
    public void setShowType(int type) {

        // Only type 2 hides the middle row, and every other value shows it.
        if (2 == type) {

            secondRow.setVisibility(GONE);
        } else {

            secondRow.setVisibility(VISIBLE);
        }
    }

    public void updateType(int type){

        viewType = type;

        // Only MODE_COMPACT changes anything. updateType(MODE_DEFAULT) does not undo an earlier
        // compact call, since nothing here restores the background, lines, row or sizes.
        if(viewType == MODE_COMPACT){

            contentLayout.setBackgroundDrawable(null);
            firstLine.setVisibility(View.GONE);
            secondLine.setVisibility(View.GONE);

            thirdRow.setVisibility(View.GONE);

            // getDimension returns pixels, so the sizes are set with COMPLEX_UNIT_PX to avoid
            // scaling them a second time. The value texts keep their own color.
            float size = getResources().getDimension(R.dimen.loan_item_textSize);
            int labelColor = getResources().getColor(R.color.loan_common_font_black_v2);

            labelText1.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
            labelText2.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
            labelText3.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
            labelText1.setTextColor(labelColor);
            labelText2.setTextColor(labelColor);
            labelText3.setTextColor(labelColor);

            valueText1.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
            valueText2.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
            valueText3.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);

        }
    }
}
