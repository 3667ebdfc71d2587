/*
 * Holds the self-payment part of an order: the student's amount as a double, payer and product
 * details, a need_pay flag, a source version, and day and hour counts.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPInstalmentOrderSelfPayEntity implements Serializable {
	public double money_self_pay;//学生自付
	public String relation;
	public String userName;
	public String productName;
	public String productDesc;
	public int productNum;
	public int orderAmount;
	public int utype;
	public boolean need_pay;
	public int source;//0表示旧版，1表示新版
	public int day;
	public int hour;
	public String phone;
}
