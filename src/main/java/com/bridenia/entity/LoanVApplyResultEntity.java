/*
 * Reports an application outcome: success flag, order id, bank card name and number, the submitted
 * form, message text, and an action code from the ACTION_ constants.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanVApplyResultEntity implements Serializable
{
	public static final int ACTION_BACK_HOME = 1; //回首页
	public static final int ACTION_DETAIL = 2;    //去明细
	public static final int ACTION_NORMAL = 3;    //普通点击，点击后直接关闭
	
	public boolean isSucc;
	public String orderId;
	public String strBankCardName;
	public String strBankCardNo;
	public int action;
	public LoanVApplyEntity vEntity;
	public String content;
}
