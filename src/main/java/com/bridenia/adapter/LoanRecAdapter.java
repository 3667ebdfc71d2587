/*
 * Builds a LoanRecItemView for every LoanPRecLoanItemEntity in the list, using the Context passed
 * to the constructor rather than the global AppGlobals context.
 */
package com.bridenia.adapter;

import android.content.Context;

import com.bridenia.entity.LoanPRecLoanItemEntity;
import com.bridenia.msglist.base.LoanBaseItemView;
import com.bridenia.msglist.base.LoanBaseListAdapter;
import com.bridenia.msglist.itemview.LoanRecItemView;

import java.util.ArrayList;

public class LoanRecAdapter extends LoanBaseListAdapter {
    /**
     * Held for the adapter's lifetime and used for every row view, so a passed Activity stays
     * referenced as long as the adapter does.
     */
    private Context context;

    public LoanRecAdapter(Context context, ArrayList<LoanPRecLoanItemEntity> models) {
        super(models);
        this.context = context;
    }

    @Override
    protected LoanBaseItemView getItemView(Object model) {
        return createItemView((LoanPRecLoanItemEntity) model);
    }

    protected LoanBaseItemView<LoanPRecLoanItemEntity> createItemView(LoanPRecLoanItemEntity loanPRecLoanItemEntity) {
        return new LoanRecItemView(context);
    }
}
