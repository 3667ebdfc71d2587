/*
 * Summarises one loan in a list: course and school, the amount applied for, a numeric status with
 * its description, contract and loan confirmation flags, and the bill id and button type used for
 * repayment.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPLoanEntityV2 implements Serializable {
	public static final int BUTTON_TYPE_NONE = 0;// 无按钮
	public static final int BUTTON_TYPE_NROMAL_PAY = 1;// 正常还款
	public static final int BUTTON_TYPE_PRE_PAY = 2;// 提前还款
	public static final int BUTTON_TYPE_OVERDUE_PAY = 3;// 逾期还款
	public static final int BUTTON_TYPE_REPEART_APPLY = 4;// 重新申请
	public String lid;
	public String cid;
	public String sid;
	public String course_name;
	public String ctime;
	public String logo;
	public String school_name;
	public String money_apply;
	public int status;
	public int resource;
	public String status_description;
	public boolean need_sure_contract;// 是否需要确认合同，此状态下只能到page页再做确认
	public boolean need_sure_loan;// 待确认放款,此状态下只能到page页再做确认, 静默活体 是否提交资料完毕，==== 标准版待确认放款
	public String remark;
	public String bill_id;// 还款用的id
	/**
	 * Expected to hold one of the BUTTON_TYPE_ constants; the field itself accepts any int.
	 */
	public int repay_button;//分期类型为1表示正常还款，2表示提前还款，0表示没有正常和提前还款按钮，3表示逾期还款
	
	/**
	 * Creates a new LoanEPayBillEntity on every call and copies only lid, bill_id and repay_button
	 * into it; no other field is carried over.
	 */
	public LoanEPayBillEntity billEPayBillEntity(){
		LoanEPayBillEntity entity = new LoanEPayBillEntity();
		entity.lid = lid;
		entity.bill_id = bill_id;
		entity.repay_button = repay_button;
		return entity;
	}

}
