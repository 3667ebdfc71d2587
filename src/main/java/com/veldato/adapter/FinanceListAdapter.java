/*
 * Drives a mixed finance list whose ListItem entries pick a row view by type code: 1 top view, 2
 * middle view, 3 normal ad, 4 Tencent ad, 5 order info. The list can hold a normal
 * PFinanceAdEntity, which removeAdNormal takes out and parks in adEntity so that reSetAdNormal can
 * append it again, while setOrderInfo swaps that ad for order rows. insertItemEntity places a
 * Tencent ad where the normal ad sits, or else after the loan-info entry. Every view except the
 * Tencent ad view shares one DialogButtonListener.
 */
package com.veldato.adapter;

import com.veldato.component.FinanceMiddleView;
import com.veldato.component.FinanceTopView;
import com.veldato.async.AppContext;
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

public class FinanceListAdapter extends BaseMixedListAdapter {

    private DialogButtonListener itemListener;

    /**
     * Normal ad parked by removeAdNormal; it stays null until an ad is removed and is not cleared
     * after reSetAdNormal re-adds it.
     */
    private PFinanceAdEntity adEntity;

    public FinanceListAdapter(List<ListItem> data, int paramInt) {
        super(data,paramInt);
    }

    private List<PFinanceOrderInfo> buildOrderInfos(List<LoanPLoanEntityV2> list){
        List<PFinanceOrderInfo> items = new ArrayList<PFinanceOrderInfo>();
        // Null or empty input gives an empty list, which setOrderInfo treats as nothing to do.
        if (list == null || list.size() <=0){
            return items;
        }
        for (int i=0 ; i< list.size() ; i++){
            LoanPLoanEntityV2 v2 = list.get(i);
            PFinanceOrderInfo item = new PFinanceOrderInfo();
            // Only the first order row gets vIsFirst set here; the others are left as they are.
            if (i == 0){
                item.vIsFirst = true;
            }
            item.setInfo(v2);
            items.add(item);
        }
        return items;
    }

    private int findAdPosition(){
        // Index of the first PFinanceAdEntity, or -1 when none is present.
        int nPos = -1;
        List<ListItem> list = this.getList();
        for (int i = 0 ; i < list.size() ; i++){
            ListItem item = list.get(i);
            if (item instanceof PFinanceAdEntity){
                nPos = i;
                break;
            }
        }
        return nPos;
    }

    /**
     * Sample list with a type 1 banner entry followed by a type 2 loan-info entry.
     */
    public static final ArrayList<ListItem> buildTestList(){
        ArrayList<ListItem> list = new ArrayList<ListItem>();

        PFinanceNextInfoEntity item1 = new PFinanceNextInfoEntity();
        item1.mType = 1;
        item1.banner = true;
        list.add(item1);

        PFinanceLoanInfoEntity item2 = new PFinanceLoanInfoEntity();
        item2.mType = 2;
        list.add(item2);

        return list;
    }

    protected BaseItemView<ListItem> createItemView(ListItem entity) {
        int nType = entity.getType();
        BaseItemView itemView = null;
        // Any type outside 1 to 5 leaves itemView null, and that null is returned.
        if (nType == 1){
            FinanceTopView topView = new FinanceTopView(AppContext.getContext());
            topView.setIItemListener(itemListener);
            itemView = topView;
        }else if (nType == 2){
            FinanceMiddleView middleView = new FinanceMiddleView(AppContext.getContext());
            middleView.setListener(itemListener);
            itemView = middleView;
        }else if (nType == 3){
            FinanceAdItemView adItemView = new FinanceAdItemView(AppContext.getContext());
            adItemView.setListener(itemListener);
            itemView = adItemView;
        }else if (nType == 4){
            // The Tencent ad view gets no listener.
            itemView = new AdTencentItemView(AppContext.getContext());
        }else if (nType ==5){
            FinanceOrderInfoItemView orderInfoItemView = new FinanceOrderInfoItemView(AppContext.getContext());
            orderInfoItemView.setIItemListener(itemListener);
            itemView = orderInfoItemView;
        }

        return itemView;
    }

    @Override
    protected BaseItemView getItemView(Object o) {
        ListItem entity = (ListItem)o;
        return createItemView(entity);
    }

    public  void insertItemEntity(PFinanceTecentAdEntity entity){
        // The first choice of slot is the first normal ad's own index, so the Tencent ad lands in
        // front of it; for example, an ad at 2 moves to 3 and the Tencent ad takes 2.
        int nPos = -1;
        List<ListItem> list = this.getList();
        for (int i = 0 ; i < list.size() ; i++){
            ListItem item = list.get(i);
            if (item instanceof PFinanceAdEntity){
                nPos = i;
                break;
            }
        }

        // Without a normal ad, the Tencent ad goes right after the first PFinanceLoanInfoEntity;
        // with that entry at index 1 it is inserted at 2.
        if (nPos < 0){
            for (int j = 0 ; j < list.size() ; j++){
                ListItem item = list.get(j); 
                if (item instanceof PFinanceLoanInfoEntity){
                    nPos = j + 1;
                    break;
                }
            }
        }
        // If neither anchor exists, the list is left unchanged and no refresh is sent.
        if (nPos >= 0){
            list.add(nPos,entity);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 是否包含广点通广告
     */
    public boolean isContainTencentAd(){
        boolean bFlag = false;
        List<ListItem> list = this.getList();
        for (int i = 0 ; i < list.size() ; i ++){
            ListItem item = list.get(i);
            if (item instanceof PFinanceTecentAdEntity){
                bFlag = true;
                break;
            }
        }

        return bFlag;
    }

    public void reSetAdNormal(){
        // Appends the parked ad through addItem instead of restoring its old index; with nothing
        // parked, nothing happens.
        if (adEntity!=null){
            this.addItem(adEntity);
        }
    }

    public void reSetNormalAdFlag(){
        List<ListItem> list = this.getList();
        // Clears vIsFirst on the first normal ad only, and sends no refresh.
        for (int i = 0 ; i < list.size() ; i++){
            ListItem item = list.get(i);
            if (item instanceof PFinanceAdEntity){
                ((PFinanceAdEntity)item).vIsFirst = false;
                break;
            }
        }
    }

    public void removeAdNormal(){
        int nPos = this.findAdPosition();
        // An ad at index 0 fails this check, so it stays in the list and adEntity is not updated.
        if (nPos > 0 && nPos < this.getList().size()){
            adEntity = (PFinanceAdEntity)this.getList().remove(nPos);
            this.notifyDataSetChanged();
        }
    }

    public void setIItemListener(DialogButtonListener itemListener){
        this.itemListener = itemListener;
    }

    public void setNormalAdFlag(){
        List<ListItem> list = this.getList();
        for (int i = 0 ; i < list.size() ; i++){
            ListItem item = list.get(i);
            // Sets vIsFirst on the first normal ad only, without notifyDataSetChanged.
            if (item instanceof PFinanceAdEntity){
                ((PFinanceAdEntity)item).vIsFirst = true;
                break;
            }
        }
    }

    public void setOrderInfo(List<LoanPLoanEntityV2> list){
        List<PFinanceOrderInfo> l1 = this.buildOrderInfos(list);
        // An empty order list returns early, leaving the ad in place.
        if (l1 == null || l1.size() <=0){
            return;
        }
        int nPos = this.findAdPosition();
        // Unlike removeAdNormal, this removal does not keep the ad in adEntity; the same index-0
        // exception applies.
        if (nPos > 0 && nPos < this.getList().size()){
            this.getList().remove(nPos);
        }
        // Order rows are appended at the end, after all existing entries.
        this.getList().addAll(l1);
        this.notifyDataSetChanged();
    }
}
