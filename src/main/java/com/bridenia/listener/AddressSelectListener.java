package com.bridenia.listener;

import com.bridenia.entity.LoanPSelectAddressItemEntity;

/**
 * <b>功能描述: 地址选择item被选中的接口</b><br>
 */
public interface AddressSelectListener {
	// 地址条目被选中
	void selectAddressItemClick(LoanPSelectAddressItemEntity mItem);
}
