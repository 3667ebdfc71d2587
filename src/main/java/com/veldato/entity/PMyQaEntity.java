/*
 * Serializable page of list items: the records plus paging data.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PMyQaEntity implements Serializable {
  private static final long serialVersionUID = -2089991148585313436L;

  public ArrayList<PMyQaItemEntity> list;
  public PPageEntity          page;
}
