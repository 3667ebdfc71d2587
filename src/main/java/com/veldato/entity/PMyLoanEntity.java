/*
 * Serializable record of one loan application: ids, amounts, dates, status in several forms,
 * course details and a nested next-payment object. Every amount is a string, so any sum or
 * comparison must parse it first, and a blank value makes Double or BigDecimal parsing throw.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 我申请的分期.
 */
public class PMyLoanEntity implements Serializable {
  /**
   * Must stay 1L for previously serialized records to deserialize.
   */
  private static final long serialVersionUID = 1L;

  // 返回的字段
  /**
   * 申请id.
   */
  public int               id;
  /**
   * 流水号.
   */
  public String            loan_type;
  /**
   * 下一笔还款日.
   */
  public String            next_repay_day;
  /**
   * 下一笔还款本金.
   */
  public String            next_money_principal;
  /**
   * 下一笔还款利息.
   */
  public String            next_money_interest;
  /**
   * 下一笔还款金额.
   */
  public String            next_money_total;
  /**
   * 已缴手续费.
   */
  public String            money_pay_principal;
  /**
   * 已付利息.
   */
  public String            money_pay_interest;
  /**
   * 状态 0：未申请 1：审核中；2：通过；3：上一笔逾期4：未回访 5：机构无此课程
   * 6、已安排电审放款7、已放款 8：未缴首期9：未提供地址10：有未签单的分期11 已取消
   * 12 待上传材料 13 材料已提交 14 被驳回 15 当日电审，
   */
  public String            loan_status;
  public String            status_name;
  public String            status_desc;
  /**
   * Status exists three ways: loan_status as a string holding the codes listed above, status as an
   * int, and status_name and status_desc as text; they are separate fields and nothing here keeps
   * them in sync.
   */
  public int               status;
  /**
   * 当前缴纳金额.
   */
  public String            money_self_pay;

  /**
   * 课程名称.
   */
  public String            course_name;
  /**
   * 课程logo.
   */
  public String            course_logo;
  /**
   * 课程学费.
   */
  public String            tuition;
  /**
   * 课程id.
   */
  public int               cid;
  /**
   * 商户uid
   */
  public long              uid_school;
  /**
   * 代理商uid
   */
  public long              uid;
  /**
   * 申请时间.
   */
  public String            ctime;
  /**
   * 用户uid.
   */
  public String            uid_agent;
  /**
   * sid is an int while the uid fields above are long.
   */
  public int               sid;

  /**
   * 首期应还.
   */
  public String            money_apply;
  /**
   * 首期缴纳手续费
   */
  public String            money_interest;
  /**
   * 课程培训学校.
   */
  public String            money_school;
  /**
   * 待还款.
   */
  public String            no_pay;
  /**
   * 待下单.
   */
  public String            no_order;
  /**
   * 待金融方清算.
   */
  public String            no_jrd;
  /**
   * 待回款.
   */
  public String            no_collect;
  /**
   * 最后一次清算时间.
   */
  public String            last_update_repay;
  /**
   * 逾期天数(带与现在时间计算).
   */
  public String            num_exceed_time;
  /**
   * 下一期还款金额.
   */
  public Next_money        next_money;
  /**
   * 下一期更新放款时间，需要服务器对比得出.
   */
  public String            pay_time;

  /**
   * is_detail is an int flag that no method here reads.
   */
  public int               is_detail;
  /**
   * ip地址.
   */
  public String            ip;
  /**
   * remark.
   */
  public String            remark;
}
