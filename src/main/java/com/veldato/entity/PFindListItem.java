/*
 * Serializable list item whose list type comes from the mutable mType field, so one class can
 * render as different row kinds.
 */
package com.veldato.entity;

import com.veldato.msglist.base.ListItem;

import java.io.Serializable;

public class PFindListItem implements ListItem, Serializable{

  public String cateid;
  public String catename;
  public String content;
  public String id;
  public String ctime;
  public String title;
  public String pic;
  public String ip;
  public String small_pic;
  // list_order 接口返回是string 和top 返回的数字不同， 使用的时候注意
  public String list_order;
  public String uid;
  public int num_reply;
  public int num_focus;
  public int num_view;
  public int status;
  public int award_score;

  // 下面是自定义字段
  public int mType = 1;
  public boolean vIsFirst; //发现-帖子-左边固定背景时使用。

  /**
   * Returns mType, which starts at 1 unless a caller reassigns it before the item reaches the
   * list.
   */
  @Override
  public int getType() {
    return mType;
  }

  public PFindListItem() {
  }
}
