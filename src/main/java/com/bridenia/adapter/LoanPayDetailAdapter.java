/*
 * Renders each LoanPLoanPayDetailItemEntity of the base adapter's list with a new
 * LoanPayDetailItemView created on the static AppGlobals.context.
 */
package com.bridenia.adapter;

import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LoanPLoanPayDetailItemEntity;
import com.bridenia.msglist.base.LoanBaseItemView;
import com.bridenia.msglist.base.LoanBaseListAdapter;
import com.bridenia.msglist.itemview.LoanPayDetailItemView;

import java.util.ArrayList;

public class LoanPayDetailAdapter extends LoanBaseListAdapter {

    public LoanPayDetailAdapter(ArrayList<LoanPLoanPayDetailItemEntity> models) {
        super(models);
    }

    @Override
    protected LoanBaseItemView getItemView(Object model) {
        return createItemView((LoanPLoanPayDetailItemEntity) model);
    }

    /**
     * No listener or state is set on the view; the entity parameter only fixes the row type, and a
     * model of another class fails the cast in getItemView.
     */
    protected LoanBaseItemView<LoanPLoanPayDetailItemEntity> createItemView(LoanPLoanPayDetailItemEntity loanPLoanPayDetailItemEntity) {
        return new LoanPayDetailItemView(AppGlobals.context);
    }
}
