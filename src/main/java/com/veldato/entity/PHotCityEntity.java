/*
 * Serializable city entry with name, alpha, areaid and py strings plus a vIsFirst display flag.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 定位的热门城市.
 */
public class PHotCityEntity implements Serializable {

  public String name;
  public String alpha;
  public String areaid;
  public String py;

  public boolean vIsFirst;
}
