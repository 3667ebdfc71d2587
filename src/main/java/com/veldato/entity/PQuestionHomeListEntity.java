/*
 * Serializable page of question summaries; the no-arg constructor leaves list and page null.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PQuestionHomeListEntity implements Serializable {
  private static final long serialVersionUID = 8307075189028117079L;

  public ArrayList<PQAEntity>  list;

  public PPageEntity     page;

  public PQuestionHomeListEntity() {
  }
}
