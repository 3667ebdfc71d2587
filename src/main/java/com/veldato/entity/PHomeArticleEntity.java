/*
 * Serializable article summary: numeric id and category plus title, small and large picture urls
 * and a link.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PHomeArticleEntity implements Serializable {
  private static final long serialVersionUID = 1L;

  public long article_id;
  public int  cateid;
  public String title;
  public String small_pic;
  public String pic;
  public String url;

  public PHomeArticleEntity() {
  }
}
