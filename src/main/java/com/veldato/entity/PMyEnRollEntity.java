package com.veldato.entity;

import java.io.Serializable;

public class PMyEnRollEntity implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 报名记录id.
   */
  public int id;
  /**
   * 机构id.
   */
  public int sid;
  /**
   * 课程id.
   */
  public String cid;
  /**
   * 用户id.
   */
  public long uid;
  /**
   * 手机号.
   */
  public long tel;
  /**
   * 姓名.
   */
  public String name;
  /**
   * 来源请求ip.
   */
  public long ip;
  /**
   * 状态 0：待确认 1:确认 2:完成 3:取消 4:失败 5:重复(对应status).
   */
  public int status;
  /**
   * ctime is a raw string.
   */
  public String ctime;

  // 是否是听课
  public int is_listen;

  /**
   * 机构名称.
   */
  public String schoolname;

  /**
   * course.status has its own 0/1/2 meaning, unlike the 0–5 status here.
   */
  public PMyEnRollCourseEntity course;
}
