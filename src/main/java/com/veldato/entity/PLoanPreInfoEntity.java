/*
 * Serializable bundle of choice lists and defaults read before a loan application: relations,
 * degrees, work descriptions, loan types, banks, review times, user, and course ids with tuition.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请获取的基础信息.
 */
public class PLoanPreInfoEntity implements Serializable {
  private static final long serialVersionUID = -3734891131935234651L;

  public ArrayList<String> relation;

  public ArrayList<String> relation1;

  public ArrayList<String> degree;

  public ArrayList<String> workDesc;

  public String courseOpenDefaultTime;

  public ArrayList<PLoanTypeEntity> loanTypes;

  public List<String> reviewTime;

  public ArrayList<PBankEntity> banks;
  public String course_period_type;
  public boolean is18Forbidden;

  public int isReApply;

  public PUserEntity user;

  public long cid;
  public long sid;
  /**
   * tuition is a long here, unlike the string tuition fields in the course entities.
   */
  public long tuition;

  public PLoanPreInfoEntity() {
  }
}
