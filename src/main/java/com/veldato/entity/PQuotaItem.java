/*
 * Serializable rating item with ids, name, color, score and description as strings and an int
 * percent.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PQuotaItem implements Serializable {
  private static final long serialVersionUID = 1L;

  public String          id;
  public String          eid;
  public String          name;
  public String          color;
  public String          score;
  public String          qid;
  public String          desp;
  /**
   * An int, so fractional percentages cannot be held.
   */
  public int				 percent;

  public PQuotaItem() {
  }
}
