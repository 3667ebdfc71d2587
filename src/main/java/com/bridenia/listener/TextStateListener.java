/*
 * Callback reporting whether a text field currently has text.
 */
package com.bridenia.listener;

/**
 * <b>功能描述:接口定义文本状态信息监听</b><br>
 */
public interface TextStateListener {
	void onTxtState(boolean hasText);
}
