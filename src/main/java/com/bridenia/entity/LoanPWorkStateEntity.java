/*
 * Defines three work states (student, employed and unemployed) as display labels paired with
 * numeric flags. buildList returns them in that order, and getTypeByName maps a label back to its
 * flag.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanPWorkStateEntity implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public static final String STATE_STUDENT = "学生";
	public static final String STATE_WORK = "在职";
	public static final String STATE_UNEMPLOY = "待业";
	
	/**
	 * The flags do not follow list order: student, the first entry, carries 2 and employed carries
	 * 1.
	 */
	public static final int STATE_STUDENT_FLAG = 2;
	public static final int STATE_WORK_FLAG = 1;
	public static final int STATE_UNEMPLOY_FLAG = 3;
	
	public static final List<LoanPWorkStateEntity> buildList()
	{
		List<LoanPWorkStateEntity> list = new ArrayList<LoanPWorkStateEntity>();
		LoanPWorkStateEntity entity = new LoanPWorkStateEntity();
		entity.name = STATE_STUDENT;
		entity.type = STATE_STUDENT_FLAG;
		list.add(entity);
		entity = new LoanPWorkStateEntity();
		entity.name = STATE_WORK;
		entity.type = STATE_WORK_FLAG;
		list.add(entity);
		entity = new LoanPWorkStateEntity();
		entity.name = STATE_UNEMPLOY;
		entity.type = STATE_UNEMPLOY_FLAG;
		list.add(entity);
		return list;
	}
	
	/**
	 * Matches labels exactly. Any other label, an empty string included, falls back to the student
	 * flag 2, and a null name throws NullPointerException from equals.
	 */
	public static final int getTypeByName(String strName)
	{
		if (strName.equals(STATE_STUDENT))
		{
			return STATE_STUDENT_FLAG;
		}
		else if (strName.equals(STATE_WORK))
		{
			return STATE_WORK_FLAG;
		}
		else if (strName.equals(STATE_UNEMPLOY))
		{
			return STATE_UNEMPLOY_FLAG;
		}
		
		return STATE_STUDENT_FLAG;
	}
	
	public String name;
	public int type;
}
