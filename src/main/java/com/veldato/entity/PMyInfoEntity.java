/*
 * Serializable profile payload combining a user object, a comment total and a list of loan
 * records.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PMyInfoEntity implements Serializable {
  private static final long serialVersionUID = 5012102721967514633L;

  public PUserEntity user;
  public int comment_total;

  public ArrayList<PMyLoanEntity> loan;

  public PMyInfoEntity() {
  }
}
