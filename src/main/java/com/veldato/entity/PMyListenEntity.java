/*
 * Serializable listen record whose ids, contact, status and time are strings, with school name and
 * address, an int schoolStatus and nested course details.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PMyListenEntity implements Serializable {

  private static final long serialVersionUID = -4908700777437832037L;
  public String id;
  public String uid;
  public String openid;
  public String cid;
  public String tel;
  public String name;
  public String ip;
  public String status;
  public String ctime;
  public String schoolname;
  public String schooladdress;
  // 是否活动过期
  public int schoolStatus;

  public PMyListenCourseEntity course;

}
