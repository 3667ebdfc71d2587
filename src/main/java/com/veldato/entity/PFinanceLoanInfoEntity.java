/*
 * ListItem row that carries repay_now. Its type defaults to 1, and PFinanceEntity.buildList sets
 * it to 2.
 */
package com.veldato.entity;

import com.veldato.msglist.base.ListItem;

import java.io.Serializable;

/**
 *
 * <p><b>贷款明细</b></p>
 *
 */
public class PFinanceLoanInfoEntity implements ListItem,Serializable {

    //自定义字段
    public int mType = 1;
    public boolean repay_now;

    @Override
    public int getType() {
        return mType;
    }
}
