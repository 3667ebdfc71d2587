/*
 * Maps each LoanPLoanTypeEntity in the base adapter's list to a newly created
 * LoanCalPeriodItemView built on the AppGlobals context.
 */
package com.bridenia.adapter;

import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LoanPLoanTypeEntity;
import com.bridenia.msglist.base.LoanBaseItemView;
import com.bridenia.msglist.base.LoanBaseListAdapter;
import com.bridenia.msglist.itemview.LoanCalPeriodItemView;

import java.util.ArrayList;

public class LoanCalPeriodAdapter extends LoanBaseListAdapter {

    public LoanCalPeriodAdapter(ArrayList<LoanPLoanTypeEntity> models) {
        super(models);
    }

    @Override
    protected LoanBaseItemView getItemView(Object model) {
        // A model of any other type makes this cast throw ClassCastException, so the list must
        // hold only LoanPLoanTypeEntity objects.
        return createItemView((LoanPLoanTypeEntity) model);
    }

    protected LoanBaseItemView<LoanPLoanTypeEntity> createItemView(LoanPLoanTypeEntity pEntity) {
        return new LoanCalPeriodItemView(AppGlobals.getContext());
    }
}
