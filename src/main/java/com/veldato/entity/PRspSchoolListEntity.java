/*
 * Serializable search response: school items, paging data, a dist list and the vPage flag whose
 * values are listed on the field.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索返回的机构列表.
 */
public class PRspSchoolListEntity implements Serializable {
  private static final long serialVersionUID = 8307075189028117077L;

  /**
   * 搜索结果转化标志位
   * 0： 普通搜索结果
   * -1： 所有key都变动
   * 1：搜索结果包括条件更改，排序更改
   */
  public int vPage;

  public ArrayList<PHomeSchoolEntity> result;
  public PPageEntity page;
  public ArrayList<PDisPriScor>       dist;
}
