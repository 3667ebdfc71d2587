/*
 * Keeps the same pre-application shape and adds switches for each required photo, for the
 * review-time and course-open-time filters, and bounds on the amount that may be applied for.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanPLoanPreInfoEntityV2 implements Serializable {
	public static final int LEVEL_NORMAL = 1;
	public static final int LEVEL_MIDDLE = 2;
	public static final int LEVEL_HIGH = 3;

	public int carrier_level;// 运营商认证级别登陆
	public boolean train;// 课程周期大纲
	public boolean statement_pic;// 是否需要流水
	public boolean simple;// 是否需要简洁申请方式
	public boolean idcard_person_pic_switch;//身份证正面照
	public boolean school_pic_switch;//学籍照片
	public boolean class_switch;//课表照片
	public boolean review_time_switch;//是要反馈的筛选时间的开关
	public boolean course_open_time_switch;//是否需要筛选开课的时间

	/**
	 * Both bounds are boxed Doubles, so either can be null when absent, and unboxing a null throws
	 * NullPointerException; test for null before comparing an amount.
	 */
	public Double money_apply_max;//最大分期价格
	public Double money_apply_min;//最小分期价格
	
	public LoanPLoanPreInfoCourseEntity course;
	public LoanPLoanPreInfoUserEntity user;
	public ArrayList<LoanPLoanTypeEntity> loanTypes;
	public List<String> reviewTime;
	public String course_period_type;
	public String courseOpenDefaultTime;

}
