package com.veldato.entity;

import java.io.Serializable;

/**
 * 分页数据.
 */
public class PPageEntity implements Serializable {
  /**
   * 总共记录数.
   */
  public int  total;
  /**
   * 当前请求的开始索引.
   */
  public long begin;
  /**
   * 当前请求的截止索引.
   */
  public int  end;
  /**
   * 当前请求的开始页.
   */
  public int  p;
  /**
   * 当前请求每页加载的历史记录数.
   */
  public int  ps;
  /**
   * 是否还有下一页. 0:没有更多, 1:还有.
   */
  public int  hasnext;

}
