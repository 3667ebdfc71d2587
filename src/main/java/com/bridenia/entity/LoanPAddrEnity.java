/*
 * Holds an address as three region selections plus street and phone; buildStrInfo turns it into
 * one display line.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 地址: province, city, area, street address and phone.
 */
public class LoanPAddrEnity implements Serializable {
	public LoanPSelectAddressItemEntity mProEntity;
	public LoanPSelectAddressItemEntity mCityEntity;
	public LoanPSelectAddressItemEntity mAreaEntity;
	public String address;
	public String tel;

	/** 省市区与详细地址, e.g. "北京市-北京市-海淀区 中关村大街1号". */
	public String buildStrInfo() {
		StringBuilder sb = new StringBuilder();
		if (mProEntity != null && mProEntity.name != null) {
			sb.append(mProEntity.name);
		}
		if (mCityEntity != null && mCityEntity.name != null) {
			if (sb.length() > 0) sb.append("-");
			sb.append(mCityEntity.name);
		}
		if (mAreaEntity != null && mAreaEntity.name != null) {
			if (sb.length() > 0) sb.append("-");
			sb.append(mAreaEntity.name);
		}
		if (address != null && address.length() > 0) {
			if (sb.length() > 0) sb.append(" ");
			sb.append(address);
		}
		return sb.toString();
	}
}
