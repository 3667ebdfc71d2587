/*
 * Callback telling a listener whether there are messages to show.
 */
package com.bridenia.listener;

/**
 * 消息通知设置接口
 */
public interface MsgNotifyListener {
    void notifyMsg(boolean hasMsg);
}
