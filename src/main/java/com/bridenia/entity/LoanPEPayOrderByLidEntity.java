/*
 * Holds an unpaid bill fetched by order id, with course details for display and the product,
 * amount and payer fields that LoanEPayParaEntity.buildParamsEntity copies.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 按订单号取得的待支付账单 (/app/apploan/repay).
 */
public class LoanPEPayOrderByLidEntity implements Serializable {
	public String lid;
	public String bill_id;
	public String logo;
	public String course_name;
	public String school_name;
	public String course_period;
	public String money;			// 显示金额, e.g. ¥1200.00
	public int amount;				// 金额(分)
	public int utype;
	public String product_name;
	public String product_desc;
	public int product_num;
	public String user_name;
	public String relation;
	public int source;
	public String phone;
}
