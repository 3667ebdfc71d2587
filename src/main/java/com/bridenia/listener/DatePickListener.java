package com.bridenia.listener;

import com.bridenia.entity.LoanVDateEntity;

/**
 * <b>功能描述：日期选择器接口</b><br>
 */
public abstract class DatePickListener {
	// 选择时间点击确认
	public void onPickerClick(LoanVDateEntity item) {}
	
	// 取消选择时间
	public void onPickCancle() {}
}
