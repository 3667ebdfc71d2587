/*
 * Serializable holder for a list of PMyLoanEntity loans.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的贷款数据
 */
public class PMyLoanItemEntity implements Serializable{
    public ArrayList<PMyLoanEntity> loan;
}
