/*
 * Serializable question search hit with a long id, int category and list_order, and single picture
 * url strings instead of lists.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 搜索吐槽问题.
 */
public class PQASearchEntity implements Serializable {
  private static final long serialVersionUID = 1L;

  public long id;
  public String title;
  public int cateid;
  public String catename;
  public String content;
  public int list_order;
  public String uid;
  public String pic;
  public String small_pic;
  public String ctime;
}
