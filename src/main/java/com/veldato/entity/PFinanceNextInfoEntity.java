/*
 * Next-repayment row for a ListItem list, with type 1 and banner false by default. Date, bank and
 * amount fields are strings, so days values such as -4 or 99 arrive as text.
 */
package com.veldato.entity;

import com.veldato.msglist.base.ListItem;

import java.io.Serializable;

/**
 *
 * <p><b>下次还款</b></p>
 *
 */
public class PFinanceNextInfoEntity implements ListItem, Serializable {

    //自定义字段
    public int mType = 1;
    public String repay_date;    //    还款日期
    public String bank_account; //    银行卡号
    public String bank_desc;    //    银行描述
    public String bank_name;    //    银行
    public String repay_money;  //    还款金额
    public String days;         //    距离震惊时间   -4逾期四天，99 不显示，

    public boolean banner=false;   //添加是否返回bannner

    @Override
    public int getType() {
        return mType;
    }
}
