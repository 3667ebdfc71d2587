/*
 * One comment row; type picks which of the two entity fields holds its data.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 课程详情的一条评论: type 1 评论 (mEntity), 2 刚发布的 (vEntity).
 */
public class VCommentEntity implements Serializable {

    public int type;
    public PMyCommentEntity mEntity;
    public VPublishMsgEntity vEntity;
    public boolean isFirst; // 第一条, 显示评论的标题
}
