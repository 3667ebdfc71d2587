/*
 * Inflates a fixed header layout into itself and holds no state or behaviour beyond that; it can
 * only be built from code with a Context.
 */
package com.bridenia.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dalbevio.R;

public class LoanRecHeaderView extends RelativeLayout {

    public LoanRecHeaderView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_headerview_loan_rec_layout, this, true);
    }
}
