/*
 * Data for one grid cell; type 1 cells use cat, and the type 2 cell uses logo.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * One cell of the home category grid: a category (type 1, HomeCatRowItem.TYPE_NORMAL) or the
 * "more" cell (type 2, TYPE_MORE) showing the image logo.
 */
public class HomeCatEntity implements Serializable {

  public int type;

  public PHomeCatEntity cat;

  public String logo;
}
