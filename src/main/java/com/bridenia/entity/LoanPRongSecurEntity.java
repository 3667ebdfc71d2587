/*
 * Wraps a response code and message and reports whether the code means success.
 */
package com.bridenia.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 融360返回信息
 *
 */
public class LoanPRongSecurEntity implements Serializable {

	public String code;// 错误码
	public String msg;// 信息

	/**
	 * 判断是否成功
	 * @return True:成功
	 */
	public boolean isSucc() {
		// TextUtils.isEmpty covers both null and "", so a null code gives false; only exactly "0"
		// succeeds, so "00" or " 0" fail.
		return !TextUtils.isEmpty(code) && code.equals("0");
	}

}
