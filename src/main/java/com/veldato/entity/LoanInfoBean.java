/*
 * Serializable record of one loan application: the applicant, amounts, contract, bank and
 * requirement text. Amounts are kept as strings, while repay_surplus, repay_overdue and
 * repay_button are ints that stay 0 until set.
 */
package com.veldato.entity;

import java.io.Serializable;

public class LoanInfoBean implements Serializable {

    public String lid;                              //申请Lid
    public String user_name;                        //申请人名字
    public String phone;                            //申请人手机号码
    public String money_apply;                      //申请总金额
    public String repay_need;                       //应还金额
    public String repay_success;                    //已还金额
    public int repay_surplus;                       //剩余
    public int repay_overdue;                       //已逾期
    public int repay_button;                        //按钮状态
    public String contract;                         //合同URL
    public String bank;                             //银行卡
    public String resource;                         //借款要求
    public String resource_company;                 //借款要求工作单位
    public String apply_time;                       //申请时间
    public String status_describe;                  //按钮下方文字说明
}
