/*
 * Groups a hot-item list, an article list and one search entry into a single serializable payload.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.List;

public class PFindEntity implements Serializable {
  public List<PFindListItem> hotlist;
  public List<PNewsItemEntity> articles;
  public PFindSearchEntity search;
}
