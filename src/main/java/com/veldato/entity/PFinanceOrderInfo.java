/*
 * Loan application row for a ListItem list, with a fixed type of 5. setInfo fills this row from
 * another LoanPLoanEntityV2.
 */
package com.veldato.entity;

import com.veldato.msglist.base.ListItem;
import com.bridenia.entity.LoanPLoanEntityV2;

/**
 *
 * <p><b>申请信息</b></p>
 *
 */
public class PFinanceOrderInfo extends LoanPLoanEntityV2 implements ListItem {


    //自定义 字段
    public boolean vIsFirst;

    @Override
    public int getType() {
        // Constant, unlike the mType fields of the other rows, so this row's type can't be
        // changed.
        return 5;
    }

    /**
     * Copies sixteen fields one by one. Fields not listed here and vIsFirst keep their current
     * values, and a null entity throws NullPointerException.
     */
    public void setInfo(LoanPLoanEntityV2 entity) {
        this.lid = entity.lid;
        this.ctime = entity.ctime;
        this.status = entity.status;
        this.money_apply = entity.money_apply;
        this.remark = entity.remark;
        this.sid = entity.sid;
        this.cid = entity.cid;
        this.course_name = entity.course_name;
        this.logo = entity.logo;
        this.school_name = entity.school_name;
        this.status_description = entity.status_description;

        this.repay_button = entity.repay_button;
        this.bill_id = entity.bill_id;
        this.resource = entity.resource;
        this.need_sure_loan = entity.need_sure_loan;
        this.need_sure_contract = entity.need_sure_contract;
    }
}
