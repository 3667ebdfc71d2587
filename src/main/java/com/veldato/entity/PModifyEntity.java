/*
 * Holds one string result; callers compare it against the literals noted beside the field.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PModifyEntity implements Serializable {
  private static final long serialVersionUID = 1L;

  public String result;// SUCCESS,FAILURE

  public PModifyEntity() {
  }
}
