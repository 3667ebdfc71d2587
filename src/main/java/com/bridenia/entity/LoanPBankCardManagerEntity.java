/*
 * Holds the card manager view: whether adding or switching the main card is allowed, the holder
 * name and the cards.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 银行卡管理 (/app/appbankcard/checkaccountinfo).
 */
public class LoanPBankCardManagerEntity implements Serializable {
	public int addCard;			// 1 可添加
	public int changeCard;		// >0 可设为主卡
	public String idcard_name;
	public ArrayList<LoanPBankEntity> bankInfo;
}
