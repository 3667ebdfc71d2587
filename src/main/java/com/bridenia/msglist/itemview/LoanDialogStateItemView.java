/*
 * A standalone RelativeLayout, not a list item base, that shows a single line of text. Both
 * constructors inflate the layout, so it works whether created in code or from XML, and setInfo
 * fills the text.
 */
package com.bridenia.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;

public class LoanDialogStateItemView extends RelativeLayout {

    private TextView contentView;

    public LoanDialogStateItemView(Context context) {
        super(context);
        initView();
    }

    public LoanDialogStateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the inflated layout to this view lets findViewById below find the text view.
        inflater.inflate(R.layout.loan_dialog_state_itemview_layout, this, true);
        contentView = (TextView)findViewById(R.id.txt_content);
    }

    public void setInfo(String content) {
        // Null or empty content is ignored, so the view keeps its previous text or the layout's
        // default.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }
}
