/*
 * Holds the two emergency contacts of the third step; clear() resets all six fields to null.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 申请第三步: 两位紧急联系人.
 */
public class LoanCLoanThirdEntity implements Serializable {
	public String name1;
	public String rela1;
	public String tel1;
	public String name2;
	public String rela2;
	public String tel2;

	public void clear() {
		name1 = rela1 = tel1 = null;
		name2 = rela2 = tel2 = null;
	}
}
