/*
 * Carries what the client needs before a loan application: school and course ids, tuition, the
 * carrier-check level, feature flags, the user, option lists for the form's pickers, and the loan
 * types on offer.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanPLoanPreInfoEntity implements Serializable {
	/**
	 * Fixes the version of the serialized form; if it changes, instances serialized under the old
	 * value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -3734891131935234651L;
	public static final int CARRIER_LEVEL_NORMAL = 1;// 正常登陆
	public static final int CARRIER_LEVEL_NEED = 2;// 必须授权才可以过
	public static final int CARRIER_LEVEL_FORCE = 3;// 必须强制登陆

	public String cid;// 学校id
	public long sid;// 课程id
	public long tuition;// 学费
	/**
	 * Expected to hold one of the CARRIER_LEVEL_ constants, 1 to 3; nothing here enforces it, and
	 * an unset field reads as 0.
	 */
	public int carrier_level;// 运营商认证级别登陆
	public boolean train;// 课程周期大纲
	public boolean statement_pic;// 是否需要流水
	public boolean card;
	public boolean need_auth;// 是否开启人行认证

	public LoanPUserEntity user;
	public ArrayList<LoanPBankEntity> banks;
	public ArrayList<String> degree;
	public ArrayList<String> relation;
	public ArrayList<String> relation1;
	public ArrayList<String> house_status;
	public ArrayList<String> marriage_status;
	public List<String> position;// 职位类别
	public ArrayList<LoanPLoanTypeEntity> loanTypes;
	public List<String> reviewTime;
	public ArrayList<String> workDesc;
	public String course_period_type;//课程期限描述
	public String courseOpenDefaultTime;//课程开始时间	
	
	/**
	 * An int flag rather than a boolean, so any value other than 1 and 0 falls outside the two
	 * meanings in the comment.
	 */
	public int isReApply;//1表示可以重复申请0表示不允许重复申请
}
