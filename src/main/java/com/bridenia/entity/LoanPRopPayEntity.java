/*
 * Holds a code, phone, cardholder name and the bound bank's details.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPRopPayEntity implements Serializable {
	public String code;
	public String phone;
	public String idcard_name;
	public LoanPBankInfoEntity bank_info;
}
