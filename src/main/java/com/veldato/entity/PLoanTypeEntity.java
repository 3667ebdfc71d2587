/*
 * Serializable description of one installment loan product: identifiers, names, rate formula
 * parts, fee and overdue settings, repayment day and timestamps, with most values kept as strings.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PLoanTypeEntity implements Serializable {

  /**
   * Serialized instances stay readable only while this value is unchanged.
   */
  private static final long serialVersionUID = 4474825355498544452L;
  public String      productid;
  public String      rateid;
  public String      name;
  public String      desp;
  //分期费率类型1:百分比费率；2：固定分期数费率;
  public int         ratetype;
  //分期费率公式如：y=ax+b：a=1,b=1
  public int			 ratetimex;
  public int			 ratetimey;
  /**
   * ratex is a float but ratey is a String, so arithmetic combining them must parse ratey first;
   * Float.parseFloat throws NumberFormatException on empty or non-numeric text.
   */
  public float       ratex;
  public String      ratey;
  //分期费率单位元，百分比，千分之一
  public String      rateunit;
  public String      repaymentday;
  //存穿两种利率类型：a=每日利率b=月利率
  public String      rateinteresttype;
  //利率形式a=合同利率b=总费率
  public String      rateinterestform;
  //利率范围
  public String      rateinterestover;
  //逾期费用1=每天;2=每期;3=固定费用
  public String      rateinterestoverunit;
  //逾期费用
  public String      overduefees;
  public String      overduefeesunit;
  //服务费利率类型a=利率b=直接扣款
  public String      rateproperty;
  //服务费扣款频率1=每天;2=每期;3=固定费用
  public String      ratetimeunit;
  //每期服务费
  public String      rateadvasect;
  public String      rateadvasectunit;
  //提前还款费用
  public String      advancefeessectunit;
  //提前还款费用
  public String      advancefeessect;
  //一次性服务费
  public String      rateadvaoneoff;
  //一次性服务费
  public String      rateadvaoneoffunit;
  //提前还款费用
  public String      advancefeesoneoff;
  //提前还款费用
  public String      advancefeesoneoffunit;
  /**
   * The remaining identifiers, status and timestamps are strings; comparing times requires parsing
   * them first.
   */
  public String      rootinstcd;
  public String      statusid;
  public String      createdtime;
  public String      updatedtime;

}
