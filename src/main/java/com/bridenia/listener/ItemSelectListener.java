package com.bridenia.listener;

/**
 * <b>功能描述:item被选中的接口</b><br>
 */
public interface ItemSelectListener {
	// 是否被选中
	void onItemSelect(boolean isSelect);
}
