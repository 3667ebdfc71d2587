/*
 * Serializable day entry of a schedule with week, day, an int today and three class lists k1 to
 * k3.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.List;

public class PMyScheduleItemEntity implements Serializable {
  public String week;
  public String day;
  public int today;

  public List<PScheduleClassEntity> k1;
  public List<PScheduleClassEntity> k2;
  public List<PScheduleClassEntity> k3;


  /**
   * Returns day only, so an unset day appears as null when concatenated.
   */
  @Override
  public String toString() {
    return day;
  }
}
