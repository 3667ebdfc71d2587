/*
 * Serializable question summary with numeric id and category, text, picture lists, author,
 * counters and an int is_hot flag.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PQAEntity implements Serializable {
  private static final long serialVersionUID = -8079379912587088930L;

  /**
   * id is a long here, while PQuestionBaseEntity keeps its id as a String.
   */
  public long              id;
  public String            title;
  public int               cateid;
  public String            ctime;
  public String            content;
  public ArrayList<String> pic;
  public ArrayList<String> small_pic;
  public String            uid;
  public String            username;
  public String            head_pic;
  public int               num_reply;
  /**
   * list_order is an int here, while PFindListItem and PQuestionBaseEntity declare it as a String.
   */
  public int               list_order;// list_order 接口返回是string 和top 返回的数字不同， 使用的
  // 时候注意
  public int               status;
  public int               num_focus;
  public int               num_note;
  public int               is_hot;
  public int               num_view;
  public int               award_score;
}
