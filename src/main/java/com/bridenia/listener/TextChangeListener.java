/*
 * Callback that receives the changed input text as a string.
 */
package com.bridenia.listener;

/**
 * <b>功能描述: 输入监听事件回调</b><br>
 */
public interface TextChangeListener {
    public void onTxtChanged(String txt);
}
