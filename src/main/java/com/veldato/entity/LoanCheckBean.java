/*
 * Serializable loan application summary: class and amount strings, a status-detail list and a
 * contract-confirmation flag that is false until set.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class LoanCheckBean implements Serializable{

    public String class_name;                   //班名称
    public String class_logo;                   //班图片
    public String money_apply;                  //申请总金额
    public String apply_time;                   //申请时间
    public String lid;                          //申请Lid
    public ArrayList<StatusDetailBean> status_detail;
    public boolean need_sure_contract;          //是否需要确认合同
}
