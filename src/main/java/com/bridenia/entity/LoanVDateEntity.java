/*
 * Holds date and time parts as separate ints and renders them as display, request or date strings,
 * or as epoch milliseconds.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.Calendar;

public class LoanVDateEntity implements Serializable
{
	public int year;
	public int month;
	public int date;
	public int hour;
	public int minute;
	
	/**
	 * Only the minute is padded, so minute 5 gives "05" while hour 9 stays "9".
	 */
	public String getTime()
	{
		String s = "";
		if (minute < 10)
		{
			s = "0" + minute;
		}
		else
		{
			s = minute + "";
		}
		return year + "." + month + "." + date + " " + hour + ":" + s;
	}
	
	public String getReqTime()
	{
		return year + "-" + month + "-" + date + " " + hour + ":" + minute + ":00";
	}
	
	public String getDate()
	{
		return year + "-" + month + "-" + date;
	}
	
	/**
	 * month is stored 1-based, hence month - 1 for Calendar, and hour and minute are forced to
	 * zero.
	 */
	public long getTimeInMillis()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, date, 0, 0);
		return calendar.getTimeInMillis();
	}
}
