/*
 * Carries the base record of one instalment order: its ids, the applicant's contact and work
 * details, bank account, repayment and money figures, and a status code stored as text. The STATE_
 * constants list the known status codes as strings, so the status field is matched against them by
 * value. Java string ordering puts "100" before "20", so sorting or range checks on these codes do
 * not follow their numbers. Every field is public and mutable with no checks, so any of them may
 * be null.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPInstalmentOrderBaseEntity implements Serializable {
	public static final String STATE_KEZHAN_CHECK = "20";// 客栈审核中
	public static final String STATE_KEZHAN_REFUSE = "31";// 客栈审核未通过
	public static final String STATE_KEZHAN_CONFIRM = "30";// 未填写信息
	public static final String STATE_KEZHAN_CONFIRM_QUEUE = "32";// 第一次分期申请排队拒绝
	public static final String STATE_KEZHAN_CONFIRM_QUEUE1 = "33";// 第一次分期申请排队拒绝
	public static final String STATE_KEZHAN_CONFIRM_QUEUE2 = "34";// 第二次分期申请排队拒绝
	public static final String STATE_KEZHAN_CONFIRM_QUEUE3 = "35";// 第三次分期申请排队拒绝
	public static final String STATE_APPLY_INFO_COMMIT = "37";// 申请信息资料提交机构审核
	public static final String STATE_APPLY_INFO_UPLOAD = "36";// 提交反欺诈、反洗钱资料

	public static final String STATE_COURSE_NOT_AGENCY = "51";// 课程未开始反欺诈提交机构失败

	public static final String STATE_AGENCY_CHECK1 = "11";// 机构审核中定损训状态
	public static final String STATE_AGENCY_CHECK = "10";// 机构审核中

	public static final String STATE_WAIT_LOAN1 = "60";// 机构审核通过等待分期
	public static final String STATE_WAIT_LOAN2 = "65";// 机构审核通过等待分期(课程延期)
	public static final String STATE_WAIT_LOAN3 = "68";// 审核通过待完善信息
	public static final String STATE_WAIT_LOAN4 = "70";// 提交已完善信息

	public static final String STATE_MAKING_LOAN = "80";// 生成分期
	public static final String STATE_AGENCYCLE_REFUSE = "21";// 机构审核拒绝,可以修改原资料(课程开始前，可供原资料进行申购)

	public static final String STATE_FINANCING_PASS = "40";// 融资平台审核通过待回款
	public static final String STATE_FINANCING_REFUSE = "41";// 融资平台审核拒绝
	public static final String STATE_FINANCING_CHECK = "42";// 融资平台审核中

	/**
	 * Shares the "10" prefix with STATE_AGENCY_CHECK, so a startsWith test on status would match
	 * both; match the whole string.
	 */
	public static final String STATE_IN_PAY = "100";// 待支付

	public static final String STATE_PAY_SUCESS = "45";// 收款成功,转账成功
	public static final String STATE_PAY_FAILUE = "46";// 收款失败,转账失败

	public static final String STATE_COMPLETE_PAY = "110";
	public static final String STATE_OVERDUE_PAY = "111";
	public static final String STATE_DROP_COURSE = "120";// 退课
	public static final String STATE_PRE_PAY = "130";// 提前还款

	public static final String STATE_COURSE_START = "50";// 课程开始放款
	public static final String STATE_END_LOAN = "52";// 结束放款
	public static final String STATE_PAUSE_LOAN = "53";// 课程延期退课暂缓放款

	/**
	 * Every id and amount below is a String, so any sum over money_apply, money_school or the paid
	 * principal needs an explicit parse first, and the parse throws on null or non-numeric text.
	 */
	public String id;
	public String uid;
	public String lid;
	public String course_period;// 课程期限
	public String degree;// 学历
	public String ctime;// 生成时间
	public String sid;// 课程id
	public String cid;// 学校id
	public String loan_type;// 分期类型
	public String adviser;// 招生顾问
	public String uid_school;
	public String work_name;
	public String work_type;
	public String work_phone;
	public String work_address;
	public String uid_agent;
	public String phone;
	public String wechat;
	public String email;
	public String sex;// 性别
	public String contract_2;
	/**
	 * Compare with the STATE_ constants using equals; == on strings tests identity, not content,
	 * and can fail even when the text matches.
	 */
	public String status;// 状态
	public String status_desp;// 状态描述
	public String work_desc;
	public String idcard;
	public String idcard_name;
	public String bank_id;
	public String bank_account;
	public String bank_account_type;
	public String last_update_repay;
	public String repay_success;
	public String repay_need;
	public String money_self_pay;// 自付款
	public String money_apply;
	public String money_pay_interest;
	public String money_pay_principal;// 已付本金
	public String money_school;
	public String pay_time;// 支付时间
	/**
	 * Also text, so the codes in the comment are matched as "0", "1" and "10".
	 */
	public String pay_type;// 支付类型,0 首付款支付. 10 用户提前还款 1正常还款
	public String sbid;
	public String overdue;// 是否逾期
}
