package com.veldato.entity;

import java.io.Serializable;

/**
 * <p><b>订单详情账单列表</b></p>
 */
public class LoanBillBean implements Serializable {

    public String bill_id;
    public String total;                    //总期
    public String next_plan;                //下一期
    public String last_plan;                //当前期
    public String installment_plan;         //分期还款数
    public String overdue;                  //累计逾期
    public String overdue_days;             //当前逾期
    public String principal;                //本息
    public String interest;                 //利息
    public String repay_need;               //已还/应还
    /**
     * int, so an absent value reads as 0, while the string fields stay null.
     */
    public int repay_button;                //按钮
    public String should_repay_date;        //应该还款日期
    public String status;                   //状态
    public String status_describe;          //状态描述
    public String repay_date;               //最迟还款日期
    public boolean need_fold;               //是否需要折叠  默认false 不折叠
    /**
     * Selection state that starts false. It is serialized along with the other fields.
     */
    public boolean flag = false;            //是否选中
}
