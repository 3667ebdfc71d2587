package com.bridenia.entity;

import java.io.Serializable;

/**
 * One entry in a province, city, school or school-area list; mType holds a TYPE_ constant from 0
 * to 3 that tells which kind it is.
 */
public class LoanPSchProItemEntity implements Serializable {
	public static final int TYPE_PRO = 0;
	public static final int TYPE_CITY = 1;
	public static final int TYPE_SCH = 2;
	public static final int TYPE_SCH_AREA = 3;
	public int mType;
	public String id;
	public String name;
	
	public String schoolId;
	public String universityName;
	public String areaId;
	public String areaName;
	public String groupName;
	
	/**
	 * The arrow shows by default, while vIsSelected starts false until set.
	 */
	public boolean vIsShowArrow = true;
	public boolean vIsSelected;


}
