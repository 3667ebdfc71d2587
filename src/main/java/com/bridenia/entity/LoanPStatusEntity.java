/*
 * Supplies the fixed housing and marital status labels used by form pickers, both as constants and
 * as lists built from those constants.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanPStatusEntity implements Serializable  {
	
	public static final String STATE_HOUSE_1 = "宿舍";
	public static final String STATE_HOUSE_2 = "租房";
	public static final String STATE_HOUSE_3 = "与父母同住";
	public static final String STATE_HOUSE_4 = "与其他亲属同住";
	public static final String STATE_HOUSE_5 = "自有住房";
	public static final String STATE_HOUSE_6 = "其他";
	
	public static final String STATE_MARITAL_1 = "已婚有子女";
	public static final String STATE_MARITAL_2 = "已婚无子女";
	public static final String STATE_MARITAL_3 = "未婚";
	public static final String STATE_MARITAL_4 = "离异";
	public static final String STATE_MARITAL_5 = "其他";
	
	/**
	 * Returns a new ArrayList on every call, in order 1 to 6, so a caller may sort or edit it
	 * without affecting later calls.
	 */
	public static final List<String> buildHouseList() {
		List<String> vHouseList = new ArrayList<String>();
		
		vHouseList.add(STATE_HOUSE_1);
		vHouseList.add(STATE_HOUSE_2);
		vHouseList.add(STATE_HOUSE_3);
		vHouseList.add(STATE_HOUSE_4);
		vHouseList.add(STATE_HOUSE_5);
		vHouseList.add(STATE_HOUSE_6);
		
		return vHouseList;
	}

	/**
	 * Same pattern for the five marital labels, in order 1 to 5. The last housing label and the
	 * last marital label have the same text, so a string match alone cannot tell which list a
	 * value came from.
	 */
	public static final List<String> buildMaritalList() {
		List<String> vMaritalList = new ArrayList<String>();
		
		vMaritalList.add(STATE_MARITAL_1);
		vMaritalList.add(STATE_MARITAL_2);
		vMaritalList.add(STATE_MARITAL_3);
		vMaritalList.add(STATE_MARITAL_4);
		vMaritalList.add(STATE_MARITAL_5);
		
		return vMaritalList;
	}
}
