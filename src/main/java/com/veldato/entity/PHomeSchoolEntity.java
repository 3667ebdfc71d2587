/*
 * Serializable school summary that is the element type of both the home payload's school list and
 * the search result list, holding contact, location, counters, loan flag and status.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 首页. 培训机构列表.
 */
public class PHomeSchoolEntity implements Serializable {
  private static final long serialVersionUID = -8828699125139674998L;

  public String id;
  public String name;
  public String logo;
  public String desp;
  public String phone;
  public String banner;
  public String lng;
  public String lat;
  public String address;
  public String distance;
  public String score;

  public long areaid;
  public String cid2;
  public int    num_focus;
  public int    num_teacher;
  public int    num_course;
  public String  index_name;
  public String  shop_name;

  public int can_loan;
  public int status;

  /**
   * isFocus is an int flag, not a boolean.
   */
  public int isFocus;

  public int vPage;

  public PHomeSchoolEntity() {
  }
}
