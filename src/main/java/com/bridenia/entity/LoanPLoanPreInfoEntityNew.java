/*
 * Leaner pre-application data: the carrier level, judged against the LEVEL_ constants 1 to 3,
 * flags for the course outline, bank statement and simple mode, and the course, user, loan types
 * and review times.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanPLoanPreInfoEntityNew implements Serializable {
	public static final int LEVEL_NORMAL = 1;
	public static final int LEVEL_MIDDLE = 2;
	public static final int LEVEL_HIGH = 3;

	public int carrier_level;// 运营商认证级别登陆
	public boolean train;// 课程周期大纲
	public boolean statement_pic;// 是否需要流水
	public boolean simple;// 是否需要简洁申请方式

	public LoanPLoanPreInfoCourseEntity course;
	public LoanPLoanPreInfoUserEntity user;
	public ArrayList<LoanPLoanTypeEntity> loanTypes;
	public List<String> reviewTime;
	public String course_period_type;
	public String courseOpenDefaultTime;

}
