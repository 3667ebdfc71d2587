/*
 * Serializable course card where ids, categories, prices and score are strings while num_focus and
 * is_listen are ints.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 首页课程
 */
public class PHomeCourseEntity implements Serializable {
  private static final long serialVersionUID = 7577174038543654481L;

  public String id;
  public String name;
  public String logo;
  public String cate1;
  public String cate2;
  public String sid;

  public String tuition;
  public String o_tuition;
  public int    num_focus;
  public String score;

  public String sname;

  public int    is_listen;
}
