/*
 * Describes one payment record: loan id, amount, pay time and type, course, status, order number,
 * time and price, refund data and invoice id. Only order_price is numeric; every other value,
 * amounts included, is a string.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPLoanPayDetailItemEntity implements Serializable {
	public String lid;
	public String amount;
	public String paytime;
	public String paytype;
	public String course;
	public String status_desp;
	public String status;
	public String id;
	public String order_rs;
	public String order_no;
	public String order_time;
	public double order_price;
	public String pay_status;

	public String pay_price;
	public String refund_time;
	public String refund_price;
	public String remarks;
	public String create_time;

	public String update_time;
	public String goods_name;
	public String invoiceid;
	public String uid;
	public String source;//1 预申请   2 正式申请  3 提前还款
}
