/*
 * Carries the ID-card fields gathered for real-name verification, plus the pass flag and failure
 * message of the check that filled it; the two getters return the validity start and end strings
 * unchanged.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 实名认证(身份证)结果: 姓名、身份证号、出生日期、户籍地址、有效期与身份证正反面照片.
 * isSucc and ret_msg carry the outcome of the form check that built it.
 */
public class LoanAuthFaceResultEntity implements Serializable {

	public boolean isSucc;			// 校验是否通过
	public String ret_msg;			// 校验失败提示
	public String id_name;			// 姓名
	public String id_no;			// 身份证号
	public String date_birthday;	// 出生日期
	public String addr_card;		// 户籍地址
	public String str_start;		// 有效期起始
	public String str_period;		// 有效期结束
	public String idcard_pic;		// 身份证正面照
	public String idcard_pic_back;	// 身份证反面照

	/** 有效期起始, as entered (e.g. 2015.01.01). */
	public String getIDCardStartTime() {
		return str_start;
	}

	/** 有效期结束, as entered (e.g. 2035.01.01 or 长期). */
	public String getIDCardEndTime() {
		return str_period;
	}
}
