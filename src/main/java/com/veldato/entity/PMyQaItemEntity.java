/*
 * Serializable list item for a comment or complaint record whose list type is whatever mType
 * holds, so one class can appear as several row kinds. It carries text, picture lists, counters
 * and reply linkage.
 */
package com.veldato.entity;

import com.veldato.msglist.base.ListItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 吐槽,点评记录数据结构.
 */
public class PMyQaItemEntity implements ListItem, Serializable {
  private static final long serialVersionUID = -2089991148585313432L;

  public String             id;
  public String             title;
  public String             ctime;
  public String             cateid;
  public String             content;
  public String             ip;
  public ArrayList<String>  pic;
  public ArrayList<String>  small_pic;
  public String             uid;

  public int                num_reply;
  /**
   * status is a String here, unlike the int status in most sibling entities.
   */
  public String             status;
  public int                num_focus;
  public int                num_view;
  public int                num_up;
  public int                num_down;
  public int                otype;
  public int                num_note;
  public String             award_score;

  public String             question_id;
  public String             reply_id;
  public String             reply_name;
  public String             reply_uid;
  // 自定义字段
  public int                mType;

  /**
   * Returns mType unchanged; with no initializer it is 0 until a caller assigns it.
   */
  @Override
  public int getType() {
    return mType;
  }
}
