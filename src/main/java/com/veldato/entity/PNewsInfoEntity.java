/*
 * Serializable page of news items with paging data; result stays null until filled.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻分页数据.
 */
public class PNewsInfoEntity implements Serializable {
  private static final long serialVersionUID = 1L;

  public List<PNewsItemEntity> result;
  public PPageEntity           page;
}
