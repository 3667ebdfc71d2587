/*
 * Pairs a home-list course with its index and the list size, so its view can choose margins from
 * its position.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * A course of the home list with its place in the list, which decides the item's top and bottom
 * margins.
 */
public class HomeCourseWrapper implements Serializable {

  public PHomeCourseEntity course;

  /** Position in the list and the list's size, set by the item view when it binds. */
  public int index;
  public int size;
}
