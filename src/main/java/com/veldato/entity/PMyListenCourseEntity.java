/*
 * Serializable course details nested in a listen record, with prices, counts and times all kept as
 * strings; only status is an int.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PMyListenCourseEntity implements Serializable {
  /**
   * Differs from PMyEnRollCourseEntity's value by one; each value only has to match within its own
   * class.
   */
  private static final long serialVersionUID = 3518785330782244942L;

  public String id;

  public String bid;
  public String cid2;
  public String sid;

  public String logo;
  public String name;

  public String cate1;
  public String cate2;

  public String areaid;

  public int status; // 课程自有status

  public String score;
  public String tuition;
  public String o_tuition;
  public String tuition_secret;

  public String hour;
  public String hour_remark;
  public String listen_info;
  public String listen_once;
  public String listen_forever;
  public String listen_start;
  public String listen_end;

  public String type; // 1正常,2吐槽
  public String can_loan; // 分期字段
  public String num_focus;
  public String num_order;
  public String num_try;

  public String remark;
  public String add_user;

  public String ctime;
  public String time_begin;


}
