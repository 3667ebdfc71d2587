/*
 * Holds calculator input: course id, logo, name, tuition, the offered down-payment ratios, the
 * instalment types and the initial ratio rows.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 计算器数据 (/common/loancalc).
 */
public class LoanPCalEnttiy implements Serializable {
	public String cid;
	public String logo;
	public String name;
	public double tuition;
	public List<Double> down_payment;
	public ArrayList<LoanPLoanTypeEntity> loanTypes;
	public ArrayList<LoanPCalInitialEntity> mListInitial;
}
