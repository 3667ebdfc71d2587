/*
 * Collects the second step of the card application: identity, contact accounts, bank card,
 * education, marital, housing and work details, two structured addresses, and the image and SMS
 * codes.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 课栈卡申请第二步: 身份、联系方式、工作、住址与验证码.
 */
public class LoanCKeZhanCardSecondEntity implements Serializable {
	/**
	 * Defaults to true, so a fresh form starts with the zero-down-payment option chosen.
	 */
	public boolean isFirstSelect = true;	// 是否首选零首付
	public String mName;
	public String mCardId;
	public String mCardStartDate;
	public String mCardValidDate;
	public String mTel;
	public String mClass;
	public String mWeChat;
	public String mZhifubao;
	public String mTaobao;
	public String mEmail;
	public String mBlankType;
	public String mBlankId;
	public String mDegree;
	public String mEduSchool;
	public String mEduDate;
	public String mMaritalStatus;
	public String mHouseStatus;
	public String mWorkStatus;
	public String mWorkType;
	public String mClazzOpenTime;
	public String mClazzPeriod;
	public String mMonthIncome;
	public String mCpName;
	public LoanPAddrEnity mLocCpEntity;		// 单位地址
	public LoanPAddrEnity mLocHomeEntity;	// 家庭地址
	public String mImgCode;
	public String mSmsCode;
}
