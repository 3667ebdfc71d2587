package com.veldato.entity;

import java.io.Serializable;

/**
 * 定位城市.
 */
public class PLocateCityEntity implements Serializable {

  /**
   * true 支持, false:不支持.
   */
  public Boolean          unservice;

  /**
   * 当前城市.
   */
  public PLocateItemEntity byLngAndLat;
}
