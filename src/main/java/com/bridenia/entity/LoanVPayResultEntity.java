/*
 * Reports a payment outcome: success flag, time, pay type, amount, a WeChat flag and a failure
 * reason.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanVPayResultEntity implements Serializable
{
	public boolean isSucc;
	public long time;
	public String payType;
	public String money;
	public boolean isWeChat;	//是否是微信支付
	public String strReason;	//失败原因
}
