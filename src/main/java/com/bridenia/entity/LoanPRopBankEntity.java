/*
 * Holds the cardholder name, the bound banks, the pending repayment, a count, and a switch
 * allowing a new card to be bound.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class LoanPRopBankEntity implements Serializable {

	public static final int MAX_COUNT = 5;

	public String idcard_name;
	public ArrayList<LoanPBankEntity> banks;
	public LoanPRepayInfoEntity repay_info;
	public int count;
	public boolean new_card_switch;//是否可以重新绑卡
}
