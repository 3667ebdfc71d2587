/*
 * Builds list rows for bank entries: each LoanPBankEntity gets a newly created
 * CashBankListItemView, and the adapter copies its current dialog listener and integer type onto
 * it. Both values are read only when a row view is created, so setIItemListener and updateType
 * reach only rows created after the call.
 */
package com.bridenia.adapter;

import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LoanPBankEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.msglist.base.LoanBaseItemView;
import com.bridenia.msglist.base.LoanBaseListAdapter;
import com.bridenia.msglist.itemview.CashBankListItemView;

import java.util.List;

public class CashBankListAdapter extends LoanBaseListAdapter {
    private DialogButtonListener listener;
    private int type;

    public CashBankListAdapter(List list) {
        super(list);
    }

    @Override
    protected LoanBaseItemView getItemView(Object model) {
        return createItemView((LoanPBankEntity) model);
    }

    protected LoanBaseItemView<LoanPBankEntity> createItemView(LoanPBankEntity pEntity) {
        LoanBaseItemView item = new CashBankListItemView(AppGlobals.getContext());
        if (item instanceof CashBankListItemView) {
            CashBankListItemView view = (CashBankListItemView) item;
            view.setIItemListener(listener);
            // The int is copied at creation, so a later updateType call leaves this view's type
            // unchanged.
            view.setType(type);
        }
        return item;
    }

    public void setIItemListener(DialogButtonListener listener) {
        this.listener = listener;
    }

    public void updateType(int type) {
        this.type = type;
    }
}
