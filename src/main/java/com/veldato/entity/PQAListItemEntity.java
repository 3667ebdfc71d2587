/*
 * Serializable page of question summaries in data with paging in page.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 相关问题. 我的问题.
 */
public class PQAListItemEntity implements Serializable {
  private static final long serialVersionUID = 1L;

  public List<PQAEntity> data;
  public PPageEntity     page;
}
