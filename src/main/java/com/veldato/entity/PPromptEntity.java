/*
 * Serializable suggestion with a name, coordinates and distance, all as strings.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 联想数据.
 */
public class PPromptEntity implements Serializable {

  public String name;
  public String lat;
  public String lng;
  public String distance;
}
