/*
 * Lists the banks available for rebinding a card, together with the cardholder's name.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 分期支付-融宝支付-重新绑卡
 */
public class LoanPRebindCardInfoEntity implements Serializable{

	public List<LoanPBankEntity> banks;//银行信息
	public String idcard_name;//持卡人姓名
}
