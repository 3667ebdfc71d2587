/*
 * Supplies one LoanCalInitialItemView for each LoanPCalInitialEntity in the base list adapter;
 * getItemView casts the model and delegates to createItemView.
 */
package com.bridenia.adapter;

import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LoanPCalInitialEntity;
import com.bridenia.msglist.base.LoanBaseItemView;
import com.bridenia.msglist.base.LoanBaseListAdapter;
import com.bridenia.msglist.itemview.LoanCalInitialItemView;

import java.util.ArrayList;

public class LoanCalInitialAdapter extends LoanBaseListAdapter {

    public LoanCalInitialAdapter(ArrayList<LoanPCalInitialEntity> models) {
        super(models);
    }

    @Override
    protected LoanBaseItemView getItemView(Object model) {
        return createItemView((LoanPCalInitialEntity) model);
    }

    /**
     * Each call creates a new view on the AppGlobals context; the entity argument is not handed to
     * the view here.
     */
    protected LoanBaseItemView<LoanPCalInitialEntity> createItemView(LoanPCalInitialEntity loanPCalInitialEntity) {
        return new LoanCalInitialItemView(AppGlobals.getContext());
    }
}
