/*
 * List item wrapping a native express ad view; its list type is fixed at 4.
 */
package com.veldato.entity;

import com.veldato.msglist.base.ListItem;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.io.Serializable;

public class PFinanceTecentAdEntity implements ListItem, Serializable {

  /**
   * Transient, so Java serialization skips this view and a deserialized item holds null here.
   */
  public transient NativeExpressADView mAdView;

  @Override
  public int getType() {
    return 4;
  }
}
