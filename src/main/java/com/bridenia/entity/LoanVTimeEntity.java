/*
 * Wraps one text string and converts a list of strings into such entities.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanVTimeEntity implements Serializable
{
	public String strInfo;

	/**
	 * Wraps each string in order; null or empty input returns an empty list rather than null, and
	 * null elements are wrapped as they are.
	 */
	public static List<LoanVTimeEntity> buildCfgList(List<String> mList)
	{
		List<LoanVTimeEntity> list = new ArrayList<LoanVTimeEntity>();
		if (mList != null && !mList.isEmpty())
		{
			LoanVTimeEntity entity = null;
			for (String strInfo : mList)
			{
				entity = new LoanVTimeEntity();
				entity.strInfo = strInfo;
				list.add(entity);
			}
		}
		return list;
	}
	
	public String buildTime()
	{
		return strInfo;
	}

}
