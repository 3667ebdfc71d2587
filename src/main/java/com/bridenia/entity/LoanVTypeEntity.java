/*
 * Serializable wrapper that holds one LoanPLoanTypeEntity in its loanType field.
 */
package com.bridenia.entity;

import java.io.Serializable;

// 额度信息
public class LoanVTypeEntity implements Serializable {
    public LoanPLoanTypeEntity loanType;
}
