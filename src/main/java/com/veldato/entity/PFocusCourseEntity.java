/*
 * Serializable record that combines owner, time and status fields with course details such as
 * hours, categories, logo, name, school and tuition.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PFocusCourseEntity implements Serializable {
  /**
   * Fixed at 1L; changing it makes previously serialized instances fail to deserialize.
   */
  private static final long serialVersionUID = 1L;
  public String id;
  public int oid;
  public int otype;
  public long uid;
  public int sid;
  public int fid;
  public String ctime;
  public int status;
  public long ip;

  public double hour;
  public int cate1;
  public int cate2;
  public int is_listen;
  public int num_order;
  public int num_focus;
  public String logo;
  public String name;
  public String score;
  public String school;
  public long areaid;
  public String tuition;
}
