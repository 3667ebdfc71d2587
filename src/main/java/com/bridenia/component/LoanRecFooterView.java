/*
 * Inflates a footer layout and turns a tap anywhere on its root layout into a btnOk call on the
 * optional DialogButtonListener, with nothing sent while no listener is set.
 */
package com.bridenia.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalbevio.R;
import com.bridenia.listener.DialogButtonListener;

public class LoanRecFooterView extends RelativeLayout implements View.OnClickListener {

    private DialogButtonListener itemClickListener;
    private RelativeLayout rootLayout;

    /**
     * The only constructor takes just a Context, so this view is built in code rather than from
     * XML attributes.
     */
    public LoanRecFooterView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_rec_loan_footerview_layout, this, true);
        rootLayout = (RelativeLayout) findViewById(R.id.rela_root);
        rootLayout.setOnClickListener(this);
    }

    public void setIItemListener(DialogButtonListener itemListener) {
        this.itemClickListener = itemListener;
    }

    @Override
    public void onClick(View v) {
        if (v == rootLayout) {
            if (itemClickListener == null) {
                return;
            }
            // Passes the clicked root view as the first argument and -1 as the integer argument.
            itemClickListener.btnOk(v, -1);
        }
    }
}
