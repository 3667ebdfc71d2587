/*
 * Shows instalment bill items, each as a LoanInstalmentOrderInfoListItem that receives the
 * adapter's dialog listener when it is created. reSetFlag toggles the vIsDown flag on the tapped
 * bill entity, records that bill as selectedBill and asks the list to redraw. Each tap on the same
 * bill therefore flips its flag back and forth.
 */
package com.bridenia.adapter;

import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LoanPDetailBillItemEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.msglist.base.LoanBaseItemView;
import com.bridenia.msglist.base.LoanBaseListAdapter;
import com.bridenia.msglist.itemview.LoanInstalmentOrderInfoListItem;

import java.util.List;

public class LoanInstalmentOrderAdapter extends LoanBaseListAdapter {
    private DialogButtonListener listener;
    private LoanPDetailBillItemEntity selectedBill;

    public LoanInstalmentOrderAdapter(List list) {
        super(list);
    }

    @Override
    protected LoanBaseItemView getItemView(Object model) {
        return createItemView((LoanPDetailBillItemEntity) model);
    }

    protected LoanBaseItemView<LoanPDetailBillItemEntity> createItemView(LoanPDetailBillItemEntity pEntity) {
        LoanBaseItemView view = new LoanInstalmentOrderInfoListItem(AppGlobals.context);
        if (view instanceof LoanInstalmentOrderInfoListItem) {
            LoanInstalmentOrderInfoListItem listItem = (LoanInstalmentOrderInfoListItem) view;
            // The listener is read only here, at creation, so setListener must run before rows are
            // built for them to receive it.
            listItem.setListener(listener);
        }
        return view;
    }

    public void reSetFlag(LoanPDetailBillItemEntity pDetailBillItemEntity) {
        LoanPDetailBillItemEntity lastSelected = selectedBill;
        pDetailBillItemEntity.vIsDown = !pDetailBillItemEntity.vIsDown;
        selectedBill = pDetailBillItemEntity;
        notifyDataSetChanged();
    }

    public void setListener(DialogButtonListener listener) {
        this.listener = listener;
    }
}
