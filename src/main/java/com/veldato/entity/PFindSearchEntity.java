/*
 * Holds a search entry's target url, keyword and picture url as plain strings.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PFindSearchEntity implements Serializable {
  public String url;
  public String keyword;
  public String pic_url;
}
