/*
 * Serializable wrapper around one list of loan records.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PMyLoanItemEntity implements Serializable {
  public ArrayList<PMyLoanEntity> loan;
}
