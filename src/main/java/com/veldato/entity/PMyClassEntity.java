/*
 * Class record whose ids, times and counts are strings; only status, unsign and signbtn are ints.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PMyClassEntity implements Serializable {
  public String ctime;
  public String id;
  public String etime;
  public String stime;
  public String student_num;
  public String leader_id;
  public String course_id;
  public String name;
  public String desc;
  public String open;
  public int status;
  public int unsign;
  public String arrange;
  public String utime;
  public String qrcode;
  public String sid;
  public int signbtn;
}
