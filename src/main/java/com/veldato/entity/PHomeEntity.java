/*
 * Serializable home payload bundling keyword, school, course, article, category and ad lists with
 * a login flag and a long time value; cate_list_more and cate_list_more_img go with the category
 * list.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页.
 */
public class PHomeEntity implements Serializable {
  private static final long serialVersionUID = -5933978971466727317L;

  public long time;

  public boolean isLogin;
  public ArrayList<PWordsEntity> word_list;
  public ArrayList<PHomeSchoolEntity> school_list;
  public ArrayList<PHomeCourseEntity> course_list;
  public ArrayList<PHomeArticleEntity> article_list;

  // 如果有更多，则左边的是 + 号
  public ArrayList<PHomeCatEntity> cate_list;
  public String  cate_list_more_img;
  public boolean cate_list_more;

  public ArrayList<PAdEntity> ad_list;

  /**
   * Leaves every list null, so callers must null-check before iterating.
   */
  public PHomeEntity() {
  }

}
