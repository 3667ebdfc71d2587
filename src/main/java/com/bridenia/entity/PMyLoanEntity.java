/*
 * Serializable record of one loan application: ids, status, tuition and amounts, course and
 * school, and the next repayment details. PMyLoanItemEntity carries these records in a list.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 贷款申请实体数据
 */
public class PMyLoanEntity implements Serializable{
    /**
     * Keep this value fixed, because changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1;
    public int id;
    public int lid;
    public String uid;
    public String cid;
    public int status;
    public String status_desc;
    public int is_detail;
    public String ctime;
    // 学费
    public String tuition;
    // 申请金额
    public String money_apply;
    // 自己支付
    public double money_self_pay;
    // 课程分类
    public String course_name;
    // 课程分类logo
    public String course_logo;
    // 学校名称
    public String school_name;
    // 下期应还款日
    public String next_repay_day;
    // 下期应还款额
    public String next_money_principal;
    
    // 下期还款明细
    public LoanPNextMoneyEntity next_money;
    // 是否需要弹框确认合同
    public boolean need_sure_contract;
}
