/*
 * Collects an application's inputs: loan type, course period, class and start time, requested
 * amount, catalogue id, expected review time, a second person's identity details, and pictures
 * given as evidence. Amounts and dates are kept as strings. Training certificates are a list of
 * strings, while the other images are LoanPicEntity objects.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.List;

public class LoanVApplyEntity implements Serializable
{
	public LoanPLoanTypeEntity loan_type;
	public String course_period;      //课程期数
	public String money_apply;        //申请金额
	public String clazz;              //班级
	public String course_open_time;   //开课时间
	public String cid;    			  //分期课程目录id
	public String review_time;        //期望审核时间
	public String  second_idcard_name;     //旁证人姓名
	public String  second_idcard;          //旁证人身份证号
	public String second_idcard_start;     //旁证人身份证有效期
	public String second_idcard_expire;    //旁证人身份证结束日期
	public LoanPicEntity statement_pic;   //分期申请人员信息承诺函-听课证书--旁证人A的手持身份证照片
	public LoanPicEntity personHold;      //分期申请人员信息承诺函-听课证书--旁证人A的个人清晰头像照片
	public List<String> mTrainPicList;    //分期申请-听课证书
	public LoanPicEntity school_pic;      //分期申请-传学生证 证件照属性
	public LoanPicEntity training_contract_first;  //最初培训合同属性
	public LoanPicEntity training_contract_end;	   //期末认定书属性
}
