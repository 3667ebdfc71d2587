/*
 * Holds a header key and its raw value, and parses out the second '='-separated field.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 用于处理 login 的 header 数据.
 */
public class PHttpHeader implements Serializable {

  public String key = "Set-Cookie";
  public String kz_vp;

  public String key_kz_vp = "kz_vp";

  public PHttpHeader() {
  }

  /**
   * Requires kz_vp to be non-null; "kz_vp=abc" yields "abc", "a=b=c" yields "b", and "x" or "x="
   * yields "" because split drops trailing empty fields.
   */
  public String parseVal() {

    String[] kzvps = kz_vp.split("=");

    if (null != kzvps && kzvps.length > 1) {
      return kzvps[1];
    } else {
      return "";
    }
  }
}
