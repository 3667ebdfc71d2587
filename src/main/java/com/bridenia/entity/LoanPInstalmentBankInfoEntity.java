/*
 * Holds a bank's short code and its display name as two public strings.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPInstalmentBankInfoEntity implements Serializable {
	public String bankcode;//银行简写
	public String bankname;//银行名称
}
