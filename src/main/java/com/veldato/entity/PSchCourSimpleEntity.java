/*
 * Holds the id and name of either a school or a course, both as strings.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * A school or course by id and name (the Wi-Fi course suggestion).
 */
public class PSchCourSimpleEntity implements Serializable {

  public String id;
  public String name;
}
