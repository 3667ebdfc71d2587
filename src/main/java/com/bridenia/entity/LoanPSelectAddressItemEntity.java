/*
 * One selectable row in a province, city and area picker, with id, name, joined name, parent id
 * and display flags; the TYPE_ constants run from 1 to 3.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPSelectAddressItemEntity implements Serializable {
	
	public static final int TYPE_PROVINCE = 1;
	public static final int TYPE_CITY = 2;
	public static final int TYPE_AREA = 3;
	
	public boolean vIsSelect;
	public boolean isCity;
	public boolean isArea;
	public boolean isArrow;
	public String id;
	public String name;
	public String joinname;
	public String parentid;

}
