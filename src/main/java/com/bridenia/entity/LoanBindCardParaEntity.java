/*
 * Carries the order summary shown above the bind-card form and the list of banks the user may
 * choose from.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 绑卡页参数: the order shown above the form and the banks offered.
 */
public class LoanBindCardParaEntity implements Serializable {
	public String lid;
	public String mImgUrl;
	public String mCourseName;
	public String mAgencyName;
	public String mCoursePeriod;
	public String mStrMoney;
	public ArrayList<LoanPBankEntity> banks;
}
