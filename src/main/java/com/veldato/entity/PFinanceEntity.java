/*
 * Serializable finance page data. buildList flattens it into ListItem rows: the next-repayment
 * entry, a new loan row of type 2 carrying repay_now, then the ads. tab_2 and tab_4 take no part
 * in that list.
 */
package com.veldato.entity;

import com.veldato.msglist.base.ListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PFinanceEntity implements Serializable {

    public PFinanceNextInfoEntity tab_1;      //tab1 next 根据  repay_now识别
    public ArrayList<PFinanceLoanInfoItemEntity> tab_2;      //tab1 next
    public boolean repay_now;                //tab1 next 立即还款      true:有还款信息
    public List<PFinanceAdEntity> tab_3;                 //ad 列表
    public PFinanceBannerEntity tab_4;  //底下添加bannerr

    /**
     * @return 构造列表 公用
     */
    public List<ListItem> buildList() {
        List<ListItem> lists = new ArrayList<>();
        // Added as-is even when null, so the list always starts with this slot.
        lists.add(tab_1);
        PFinanceLoanInfoEntity entity = new PFinanceLoanInfoEntity();
        entity.mType = 2;
        entity.repay_now = this.repay_now;
        lists.add(entity);
        if (tab_3 != null && tab_3.size() > 0) {
            // Flags only the first ad, so two ads yield four rows in total, and only one of them
            // has vIsFirst set.
            tab_3.get(0).vIsFirst = true;
        }
        if (tab_3 != null && tab_3.size() > 0) {
            lists.addAll(tab_3);
        }
        return lists;
    }
}
