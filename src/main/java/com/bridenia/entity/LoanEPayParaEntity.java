/*
 * Carries what the pay page shows and what the order request sends: the order and course for
 * display, and the product, amount in fen and payer fields for the request. buildParamsEntity
 * fills it field by field from an order read by lid.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 易支付收银台参数: the order and course shown on the pay page and sent to /epay/order.
 */
public class LoanEPayParaEntity implements Serializable {

	public String lid;				// 订单id
	public String mImgUrl;			// 课程图片
	public String mCourseName;		// 课程名称
	public String mAgencyName;		// 机构名称
	public String mCoursePeriod;	// 课程周期
	public String mStrMoney;		// 显示金额

	public int utype;				// 用户类型
	public String productName;		// 商品名称
	public String productDesc;		// 商品描述
	/**
	 * Defaults to 1; buildParamsEntity keeps this as the floor.
	 */
	public int productNum = 1;		// 商品数量
	public int orderAmount;			// 订单金额(分)
	public String userName;			// 付款人
	public String relation;			// 与学员关系
	public int source;				// 来源
	public String phone;			// 手机号

	/**
	 * Copies an order read by lid (/app/apploan/repay) into the pay page's parameters.
	 */
	public static LoanEPayParaEntity buildParamsEntity(LoanPEPayOrderByLidEntity order) {
		LoanEPayParaEntity para = new LoanEPayParaEntity();
		// A null order yields an empty entity with productNum 1 rather than null, so callers need
		// no null check.
		if (order == null) {
			return para;
		}
		para.lid = order.lid;
		para.mImgUrl = order.logo;
		para.mCourseName = order.course_name;
		para.mAgencyName = order.school_name;
		para.mCoursePeriod = order.course_period;
		para.mStrMoney = order.money;
		para.utype = order.utype;
		para.productName = order.product_name;
		para.productDesc = order.product_desc;
		// Counts of zero or below fall back to 1: product_num 0 gives 1, and 3 gives 3.
		para.productNum = order.product_num > 0 ? order.product_num : 1;
		para.orderAmount = order.amount;
		para.userName = order.user_name;
		para.relation = order.relation;
		para.source = order.source;
		para.phone = order.phone;
		return para;
	}
}
