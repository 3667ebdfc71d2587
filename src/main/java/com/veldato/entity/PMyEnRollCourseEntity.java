/*
 * Serializable course details for an enrollment where every field except status is a string, so
 * values such as tuition or num_focus must be parsed before use.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PMyEnRollCourseEntity implements Serializable {
  /**
   * This value equals PHomeCatEntity's, which is allowed because it only has to match within its
   * own class.
   */
  private static final long serialVersionUID = 3518785330782244943L;
  public String id;
  public String cid2;
  public String sid;
  public String name;
  public String listen_once;
  public String listen_forever;
  public String listen_start;
  public String listen_end;

  public String logo;
  public String hour;
  public String hour_remark;
  public String time_begin;
  public String score;

  public String tuition;
  public String o_tuition;
  public String tuition_secret;

  public String num_focus;
  public String num_order;
  public String num_try;
  public String bid;

  public String cate1;
  public String cate2;
  public String areaid;
  public String type;

  public String can_loan;
  public String remark;
  public String add_user;

  public int status; // 0为下架 1为正常 2 为活动下架
  public String ctime;

}
