/*
 * Holds third-party verification data: a carrier URL, a credit id, and both ID card photos.
 */
package com.bridenia.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 优顿认证信息
 *
 */
public class LoanPThirdCheckEntity implements Serializable{

	public String carrier_url;
	public String udcredit_id;
	public String idcard_pic;
	public String idcard_pic_back;

	public boolean isOkay() {
		// True only when both photo fields are non-null and non-empty; carrier_url and udcredit_id
		// are not checked.
		return !TextUtils.isEmpty(idcard_pic) && !TextUtils.isEmpty(idcard_pic_back);
	}

}
