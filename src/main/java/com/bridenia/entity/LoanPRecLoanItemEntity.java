package com.bridenia.entity;

import java.io.Serializable;

/**
 *分期推荐项
 *
 */
public class LoanPRecLoanItemEntity implements Serializable {
	public int ratetype;//免息期数
	public float commentscore;// 评分,
	public int supportstage;// 利率服务
	public int supporttrial;// 是否可试听
	public String organame;// 教育机构名称
	public String distance;
	public int hasloan;// 是否开通分期
	public String imgsrc;// 图片url
	/**
	 * price is a boxed Double and may be null; unboxing it without a check throws.
	 */
	public Double price;
	public String productid;
	public String productname;
	public String installment;// 计划分期
	public String installment_plan;// 计划分期ID
}
