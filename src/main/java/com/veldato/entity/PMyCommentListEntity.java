/*
 * Page of comment records with paging data; total is its own field, separate from page.total.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PMyCommentListEntity implements Serializable {
  private static final long serialVersionUID = 1L;

  public int total;
  public ArrayList<PMyCommentEntity> comment;
  public PPageEntity page;
}
