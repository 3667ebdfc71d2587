/*
 * Serializable pair of one loan's details and its LoanBillBean list.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.List;

public class LoanInfoBeanX implements Serializable{

    public LoanInfoBean loan_info;
    public List<LoanBillBean> loan_bill;
}
