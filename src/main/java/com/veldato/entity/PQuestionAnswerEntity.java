/*
 * Serializable answer with content, author, reply target and up, down and reply counters; is_up is
 * a client-side flag.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 问题回答.
 */
public class PQuestionAnswerEntity implements Serializable {
  private static final long serialVersionUID = 8307075189028117072L;

  public String id;
  public String content;
  public String ctime;
  public String uid;
  public String question_id;
  public String reply_id;//0或者其他uid
  public String reply_uid;
  public String reply_name;
  public String username;
  public String status;
  public String head_pic;
  public String ip;

  /**
   * Counters are ints while ids and status are strings.
   */
  public int    num_down;
  public int    num_reply;
  public int    num_up;

  // 自定义字段
  public boolean is_up;
}
