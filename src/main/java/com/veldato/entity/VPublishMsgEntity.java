/*
 * Text and score of a comment the user has just posted.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 刚发布的评论.
 */
public class VPublishMsgEntity implements Serializable {

    public String content;
    public int    score;
}
