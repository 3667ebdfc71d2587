/*
 * Serializable holder of a single string field, my, which is null until assigned.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PRedEntity implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 我之前评论的点评吐槽
   */
  public String my;

  public PRedEntity() {
  }
}
