/*
 * Carries the order id, course id and card holder name to the repay or bind-card page.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 还款/绑卡页参数: order, course and the card holder's name.
 */
public class LoanEPayRechargeParaEntity implements Serializable {
	public String lid;
	public String cid;
	public String idCardName;
}
