/*
 * Holds one integer result field, which is 0 when unset.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PGetCodeEntity implements Serializable {

  public int result;

  public PGetCodeEntity() {
  }

}
