/*
 * Base with no-op click handlers keyed by a button id; one overload also carries an Android
 * Message.
 */
package com.veldato.listener;

import android.os.Message;

/**
 * @Description item点击
 */
public abstract class MessageClickAdapter {

    /**
     * Public and mutable; it stays 0 until a caller assigns it.
     */
    public int position;

    /**点击事件*/
    public void onClick(int btnId){};

    /**点击事件，携带信息*/
    public void onClick(int btnId, Message msg){};
}
