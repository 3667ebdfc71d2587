/*
 * Serializable news item usable as a list row, whose row type comes from mType and which keeps
 * several ids along with text, image and time fields.
 */
package com.veldato.entity;

import com.veldato.msglist.base.ListItem;

import java.io.Serializable;

public class PNewsItemEntity implements ListItem, Serializable {
  private static final long serialVersionUID = -2089991148585313433L;

  public String             sub_title;
  public String             title;
  public String             small_pic;
  public String             pic;
  public String             url;
  public String             short_desp;
  public String             publish_time;
  public long               article_id;
  public long               id;
  public String             ctime;
  public String 			  catename;

  public int show_type;
  public int                cateid;
  /**
   * _id sits beside id and article_id; all three are independent longs.
   */
  public long _id;

  // 自定义字段
  public int                mType;

  public boolean vIsFirst; //判断是否是第一个

  /**
   * Returns mType, which is 0 unless a caller sets it.
   */
  @Override
  public int getType() {
    return mType;
  }

  public String source_name;

}
