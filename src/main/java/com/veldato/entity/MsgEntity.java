/*
 * One feedback message; isSelf separates the user's own messages from the others.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 意见反馈页的一条消息.
 */
public class MsgEntity implements Serializable {

    public String  content;
    public String  headPic;
    public boolean isSelf; // 自己发的
}
