/*
 * Serializable located city with areaid, name, jpy and py, all strings.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 定位的城市数据.
 */
public class PLocateItemEntity implements Serializable {

  public String   areaid;
  public String   name;
  public String   jpy;
  public String   py;
}
