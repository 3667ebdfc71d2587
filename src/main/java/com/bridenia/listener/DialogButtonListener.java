package com.bridenia.listener;

/**
 * <b>功能描述：dialog接口</b><br>
 */
public abstract class DialogButtonListener {
	// 点击按钮, ok
	public void btnOk(Object txtEntity, int position) {}
	// 点击取消
	public void btnCancle() {}
}
