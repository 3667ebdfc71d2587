/*
 * Drives a mixed finance list: createItemView picks one of five view classes from each item's type
 * id and gives the shared DialogButtonListener to the views that take it. The other public methods
 * edit the list returned by getList() in place. They locate entries by class: PFinanceAdEntity is
 * the normal ad, PFinanceTecentAdEntity the other ad, and PFinanceLoanInfoEntity the insertion
 * anchor, while PFinanceOrderInfo rows are appended from loan records. removeAdNormal stores the
 * ad it takes out so that reSetAdNormal can put it back. removeAdNormal, insertItemEntity and
 * setOrderInfo call notifyDataSetChanged; the two flag setters do not.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.component.FinanceMiddleView;
import com.veldato.component.FinanceTopView;
import com.veldato.entity.PFinanceAdEntity;
import com.veldato.entity.PFinanceLoanInfoEntity;
import com.veldato.entity.PFinanceNextInfoEntity;
import com.veldato.entity.PFinanceOrderInfo;
import com.veldato.entity.PFinanceTecentAdEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseMixedListAdapter;
import com.veldato.msglist.base.ListItem;
import com.veldato.msglist.itemview.AdTencentItemView;
import com.veldato.msglist.itemview.FinanceAdItemView;
import com.veldato.msglist.itemview.FinanceOrderInfoItemView;
import com.bridenia.entity.LoanPLoanEntityV2;
import com.bridenia.listener.DialogButtonListener;

import java.util.ArrayList;
import java.util.List;

public class FinanceAdapter extends BaseMixedListAdapter {

    /**
     * Handed to each view when it is built, so it must be set through setIItemListener before the
     * list creates its views; views built earlier keep whatever value it held then.
     */
    private DialogButtonListener listener;

    /**
     * The last normal ad taken out by removeAdNormal; it is not cleared after reSetAdNormal puts
     * it back.
     */
    private PFinanceAdEntity savedAdEntity;

    public FinanceAdapter(List<ListItem> list, int typeCount) {
        super(list, typeCount);
    }

    protected BaseItemView<ListItem> createItemView(ListItem entity) {
        BaseItemView itemView = null;
        int typeId = entity.getType();

        // Types 1, 2, 3 and 5 receive the listener, type 4 gets none, and any other id returns
        // null.
        if (typeId == 1) {
            itemView = new FinanceTopView(AppContext.getContext());
            ((FinanceTopView) itemView).setIItemListener(listener);
        } else if (typeId == 2) {
            itemView = new FinanceMiddleView(AppContext.getContext());
            ((FinanceMiddleView) itemView).setListener(listener);
        } else if (typeId == 3) {
            itemView = new FinanceAdItemView(AppContext.getContext());
            ((FinanceAdItemView) itemView).setListener(listener);
        } else if (typeId == 4) {
            itemView = new AdTencentItemView(AppContext.getContext());
        } else if (typeId == 5) {
            itemView = new FinanceOrderInfoItemView(AppContext.getContext());
            ((FinanceOrderInfoItemView) itemView).setIItemListener(listener);
        }

        return itemView;
    }

    @Override
    protected BaseItemView getItemView(Object msg) {
        return createItemView((ListItem) msg);
    }

    public void setIItemListener(DialogButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a two-item sample list: a next-info entry with mType 1 and its banner flag on, then a
     * loan-info entry with mType 2.
     */
    public static final ArrayList<ListItem> buildTestList() {
        ArrayList<ListItem> temp = new ArrayList<ListItem>();

        PFinanceNextInfoEntity nextInfo = new PFinanceNextInfoEntity();
        nextInfo.mType = 1;
        nextInfo.banner = true;
        temp.add(nextInfo);

        PFinanceLoanInfoEntity nextLoanInfo = new PFinanceLoanInfoEntity();
        nextLoanInfo.mType = 2;
        temp.add(nextLoanInfo);

        return temp;
    }

    /**
     * Stops at the first PFinanceTecentAdEntity; an empty list gives false.
     */
    public boolean isContainTencentAd() {
        boolean isHit = false;
        List<ListItem> temp = getList();
        for (int i = 0; i < temp.size(); i++) {
            ListItem item = temp.get(i);
            if (item instanceof PFinanceTecentAdEntity) {
                isHit = true;
                break;
            }
        }

        return isHit;
    }

    /**
     * Returns the position of the first PFinanceAdEntity, or -1 when none is present.
     */
    private int findAdIndex() {
        List<ListItem> temp = getList();
        int index = -1;
        for (int i = 0; i < temp.size(); i++) {
            ListItem item = temp.get(i);
            if (item instanceof PFinanceAdEntity) {
                index = i;
                break;
            }
        }

        return index;
    }

    public void removeAdNormal() {
        int index = findAdIndex();
        // A hit at position 0 fails this check, so an ad at the top is left in place and
        // savedAdEntity keeps its earlier value.
        if (index > 0 && index < getList().size()) {
            savedAdEntity = (PFinanceAdEntity) getList().remove(index);
            notifyDataSetChanged();
        }
    }

    public void reSetAdNormal() {
        if (null != savedAdEntity) {
            // Goes through addItem rather than the saved position, so addItem decides where the ad
            // lands; calling this twice passes the same object to addItem twice.
            addItem(savedAdEntity);
        }
    }

    public void insertItemEntity(PFinanceTecentAdEntity adEntity) {
        List<ListItem> temp = getList();

        int index = -1;
        for (int i = 0; i < temp.size(); i++) {
            ListItem item = temp.get(i);
            if (item instanceof PFinanceAdEntity) {
                index = i;
                break;
            }
        }

        // With no normal ad, the slot right after the first loan-info entry is used. Example: for
        // [next-info, loan-info], the loan entry at 1 gives index 2 and the new ad is appended at
        // the end; for [next-info, loan-info, ad], index is 2 and the normal ad shifts to 3.
        if (index < 0) {
            for (int i = 0; i < temp.size(); i++) {
                ListItem item = temp.get(i);
                if (item instanceof PFinanceLoanInfoEntity) {
                    index = i + 1;
                    break;
                }
            }
        }

        // If neither anchor exists, the new ad is dropped and no refresh happens.
        if (index >= 0) {
            temp.add(index, adEntity);
            notifyDataSetChanged();
        }
    }

    /**
     * Wraps each loan record in a PFinanceOrderInfo and marks only the first with vIsFirst; a null
     * or empty input yields an empty list.
     */
    private List<PFinanceOrderInfo> buildOrderInfos(List<LoanPLoanEntityV2> list) {
        List<PFinanceOrderInfo> list_ = new ArrayList<PFinanceOrderInfo>();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                LoanPLoanEntityV2 temp = list.get(i);
                PFinanceOrderInfo orderInfo = new PFinanceOrderInfo();
                if (i == 0)
                    orderInfo.vIsFirst = true;
                orderInfo.setInfo(temp);
                list_.add(orderInfo);
            }
        }

        return list_;
    }

    public void setOrderInfo(List<LoanPLoanEntityV2> list) {
        List<PFinanceOrderInfo> list_ = buildOrderInfos(list);
        // Nothing changes when there are no orders, so the normal ad stays.
        if (null != list_ && list_.size() > 0) {
            int index = findAdIndex();
            // Same position-0 rule as removeAdNormal, but the removed ad is not stored in
            // savedAdEntity, so reSetAdNormal cannot restore it.
            if (index > 0 && index < getList().size()) {
                getList().remove(index);
            }

            // Orders go after every existing item, in the order of the input list.
            getList().addAll(list_);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears vIsFirst on the first normal ad only; like setNormalAdFlag, it does not call
     * notifyDataSetChanged.
     */
    public void reSetNormalAdFlag() {
        List<ListItem> temp = getList();
        for (int i = 0; i < temp.size(); i++) {
            ListItem item = temp.get(i);
            if (item instanceof PFinanceAdEntity) {
                ((PFinanceAdEntity) item).vIsFirst = false;
                break;
            }
        }
    }

    /**
     * Sets vIsFirst on the first normal ad only and leaves any later PFinanceAdEntity untouched.
     */
    public void setNormalAdFlag() {
        List<ListItem> temp = getList();
        for (int i = 0; i < temp.size(); i++) {
            ListItem item = temp.get(i);
            if (item instanceof PFinanceAdEntity) {
                ((PFinanceAdEntity) item).vIsFirst = true;
                break;
            }
        }
    }

}
