/*
 * Holds the order id and funding company returned on submission.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 申请提交结果 (/app/loan/submit).
 */
public class LoanPApplyEntity implements Serializable {
	public String lid;
	public String resource_company;
}
