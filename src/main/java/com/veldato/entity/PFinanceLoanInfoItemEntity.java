/*
 * Serializable class with no fields; buildEPayEntity returns a fresh, default LoanEPayBillEntity
 * on every call.
 */
package com.veldato.entity;

import com.bridenia.entity.LoanEPayBillEntity;

import java.io.Serializable;

/**
 *
 * <p><b>贷款明细</b></p>
 *
 */
public class PFinanceLoanInfoItemEntity implements Serializable {

    /**
     * 暂定
     */
    public LoanEPayBillEntity buildEPayEntity() {
        LoanEPayBillEntity entity = new LoanEPayBillEntity();
        return entity;
    }
}
