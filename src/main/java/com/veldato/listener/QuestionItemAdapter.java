/*
 * Base with no-op handlers for vote, item-click, long-press and not-logged-in events; itemClick
 * passes every field as a String, including num_agree.
 */
package com.veldato.listener;

import com.veldato.entity.PQuestionAnswerEntity;

/**
 * 点赞踩相关
 */
public abstract class QuestionItemAdapter {

    /**点击赞踩*/
    public void upClick(final String showId, String msg){};

    /**列表item整体点击事件*/
    public void itemClick(String showId, String from_type, String kz_content, String num_agree, String actStatus){};

    public void onItemLongClick(PQuestionAnswerEntity entity){};

    public void noLogin(){};
}
