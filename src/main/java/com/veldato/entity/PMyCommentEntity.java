/*
 * Serializable comment record with ratings, up and down counts, picture arrays, a school-reply
 * author and nested reply entries.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PMyCommentEntity implements Serializable {
  private static final long serialVersionUID = 1L;

  public int id;
  //1点评，2吐槽
  public int otype;
  public int ostatus;
  public String oid;
  public int upanddown;
  public String content;
  public String otitle;
  public String uid;
  //1:正常
  public int status;
  public String ctime;
  public float score;
  public String reply_num;
  //有图片时为图片，无图片时为学校logo
  public String[] pic;
  /**
   * small_pic is a separate array from pic; nothing here keeps their lengths equal.
   */
  public String[] small_pic;

  public int num_up;
  public int num_down;
  /**
   * up and down are booleans kept apart from the num_up and num_down counters.
   */
  public boolean up;
  public boolean down;

  //学校回复评论
  public String user_pic;
  public String user_name;

  //回复信息
  public ArrayList<PCommentReplyEntity> replies;
}
