/*
 * Builds a RongCapitalReqBean for one operation by combining a caller-supplied operation type and
 * phone number with the fixed app and SMS channel codes defined here.
 */
package com.bridenia.entity;

import com.weltaro.open.RongCapitalReqBean;

import java.io.Serializable;

public class LoanRongSecurEntity implements Serializable
{
	
	public static final String APP_CHANNEL = "M000004";   //APP渠道号 
	public static final String SMS_CHANNEL = "0004";      //短信渠道号
	
	//操作类型 ,1代表登录 2代表注册 3代表申请 4代表提交 5代表查询
	public static final int  OP_TYPE_LOGIN = 1;
	public static final int  OP_TYPE_REG = 2;
	public static final int  OP_TYPE_LOAN_APPLY = 3;
	public static final int  OP_TYPE_LOAN_SUBMIT = 4;
	public static final int  OP_TYPE_SEARCH = 5;
	
	/**
	 * opType is not checked against the OP_TYPE_ codes; any int is stored as given.
	 */
	public static final RongCapitalReqBean buildRongCapitalReqBean(int opType,String strMobilePhone)
	{
		RongCapitalReqBean bean = new RongCapitalReqBean();
		bean.opertype = opType;
		bean.mobilePhones = strMobilePhone;
		bean.channel =APP_CHANNEL;
		bean.smsChannel = SMS_CHANNEL;
		return bean;
	}

}
