/*
 * Holds the outcome of an application: course, school, user and loan ids, the money, a day count,
 * and the pay and loan types.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPResultEntity implements Serializable {
	public String sid;
	public String cid;
	public String uid;
	public String lid;
	public String loan_money;
	public String loan_day;
	public String pay_type;
	public String loan_type;
}
