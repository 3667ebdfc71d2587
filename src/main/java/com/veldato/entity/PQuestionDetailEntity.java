/*
 * Serializable question detail: the header in base, the answers in answer, plus paging data.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

// 问题详情.
public class PQuestionDetailEntity implements Serializable {
  private static final long serialVersionUID = 8307075189028117076L;

  public ArrayList<PQuestionAnswerEntity> answer;

  public PQuestionBaseEntity base;

  public PPageEntity page;

}
