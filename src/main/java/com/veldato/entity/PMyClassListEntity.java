/*
 * One page of class records: the list plus its paging data.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PMyClassListEntity implements Serializable {
  public ArrayList<PMyClassEntity> classes;
  public PPageEntity page;
}
