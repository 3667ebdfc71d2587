/*
 * Base for message receivers: subclasses implement onReceiveMsg, and each instance starts with an
 * empty, mutable pendingIds list.
 */
package com.veldato.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息接收器基类
 */
public abstract class MessageReceiver {

    public List<Integer> pendingIds;

    /**
     * Creating the list here means pendingIds is non-null right after construction.
     */
    public MessageReceiver(){
        pendingIds = new ArrayList<>();
    }

    /**接收消息*/
    public abstract void onReceiveMsg(int eventType, int arg1, Object obj);
}
