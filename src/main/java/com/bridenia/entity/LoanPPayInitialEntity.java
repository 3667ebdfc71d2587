/*
 * Collects the fields for starting a payment: payer name and id number, merchant and order
 * numbers, amount, callback URL, pay type, bank, goods name, and long single, daily and monthly
 * values.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPPayInitialEntity implements Serializable {
	public String payerAccountName;//用户名
	public String payerAccountNo;//用户身份证号
	public String merchantNo;
	public String orderAmount;//下单金额
	public String amtType;
	public String notifyUrl;
	public String orderNo;
	public String userNo;
	public String userId;
	public String orderTime;
	public String payType;
	public String bankCode;
	public String bank_name;//银行名称
	public String logo;//logo  微信、支付宝、银行以外的固定图片地址
	public String goods_name;
	public String expend;
	public long single;
	public long daily;
	public long month;

}
