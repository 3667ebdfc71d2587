/*
 * A labelled input row made of a title, a LoanBankInputEditTxt field, an arrow icon and a bottom
 * divider, inflated from a layout in initView. Callers set the title, hint, text and input type,
 * and can hide the title or arrow. Clicks on the field are reported to a DialogButtonListener.
 */
package com.bridenia.baidu.component;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.component.LoanBankInputEditTxt;
import com.bridenia.listener.DialogButtonListener;

/**
 * loan 银行卡输入
 */
public class LoanBaiduItemView extends RelativeLayout implements View.OnClickListener {

    private LoanBankInputEditTxt editText;
    private TextView titleView;
    private View lineView;

    private DialogButtonListener itemListener;
    private ImageView arrowView;

    public LoanBaiduItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoanBaiduItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_baidu_itemview_layout, this, true);
        this.titleView = (TextView) findViewById(R.id.txt_title);
        this.editText = (LoanBankInputEditTxt) findViewById(R.id.edit_txt);
        this.lineView = findViewById(R.id.view_line);
        // The listener sits on the field itself, so onClick only has to compare v against
        // editText.
        this.editText.setOnClickListener(this);
        this.arrowView = (ImageView) findViewById(R.id.img_arrow);
    }

    public String getEditTxt() {
        return this.editText.getInputTxt();
    }

    public void hideArrow() {
        // INVISIBLE keeps the arrow's space in the layout, so the other views do not shift;
        // hideTitle works the same way.
        this.arrowView.setVisibility(View.INVISIBLE);
    }

    public void hideTitle() {
        this.titleView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (this.itemListener != null) {
            // Reports the click with a null first argument and code -1; without a listener the
            // click is ignored.
            if (v == this.editText)
                this.itemListener.btnOk(null, -1);
        }
    }


    public void setEditAble(boolean editAble) {
        // Only focusability changes and the click listener stays, so a non-focusable field still
        // reports clicks.
        this.editText.setFocusable(editAble);
    }

    public void setEditTxt(String str) {
        this.editText.setText(str);
    }

    public void setHint(String str) {
        this.editText.setHint(str);
    }

    public void setItemListener(DialogButtonListener listener) {
        this.itemListener = listener;
    }

    public void setTitle(String str) {
        this.titleView.setText(str);
    }

    public void setType(int type) {
        this.editText.setType(type);
        // Type 2 caps input at 18 characters, replacing any filters already on the field; other
        // types keep their existing filters.
        if (type == 2) {
            this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        }
    }

    public void showBottomLineShort() {
        LayoutParams param = (LayoutParams) this.lineView.getLayoutParams();
        int left = (int) getResources().getDimension(R.dimen.loan_common_margin_left22);
        // The margin is three times the dimension in pixels plus 10; for example, a dimension of
        // 22 px gives 22 * 3 + 10 = 76 px.
        left *= 3;
        left += 10;
        param.leftMargin = left;
        this.lineView.setLayoutParams(param);
    }
}
