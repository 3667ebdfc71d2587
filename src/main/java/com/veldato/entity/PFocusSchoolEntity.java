/*
 * Serializable school record with location data, counters, categories, contact details and a loan
 * flag.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PFocusSchoolEntity implements Serializable {
  private static final long serialVersionUID = 1L;
  public String id;
  public String address;
  public long areaid;
  public String banner;
  public String desp;
  public int num_course;
  public int num_teacger;
  /**
   * Latitude and longitude are strings, so any distance math must parse them first and handle
   * empty values.
   */
  public String lat;
  public String lng;
  public String logo;
  public long bid;
  public int cate1;
  public int cate2;
  public String cid2;
  public String ctime;
  public int status;
  public String name;
  public String phone;
  public String type;
  public int can_loan;

  public long num_fouce;
  public String distance;
}
