/*
 * Parses dates separated by -, ., / or 年月, optionally followed by hour and minute, into
 * LoanVDateEntity. It also formats today and today plus five years through
 * LoanStrUtil.getIDStrFormate.
 */
package com.bridenia.util;

import android.text.TextUtils;

import com.bridenia.entity.LoanVDateEntity;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期解析: the dates the loan screens show and the pickers write.
 */
public class DateParser {

	private static final Pattern DATE = Pattern.compile(
			"(\\d{4})[-./年](\\d{1,2})[-./月](\\d{1,2})日?(?:\\s+(\\d{1,2}):(\\d{1,2}))?");

	/**
	 * Reads "2018-3-5", "2018.03.05", "2018年3月5日" or any of them followed by " 9:05"; null for
	 * anything else (e.g. "长期").
	 */
	public static LoanVDateEntity parseVDateEntitiy(String dateStr) {
		if (TextUtils.isEmpty(dateStr)) {
			return null;
		}
		// find rather than matches, so the date may sit inside longer text: 有效期2018-3-5至长期 gives
		// 2018-3-5.
		Matcher m = DATE.matcher(dateStr.trim());
		if (!m.find()) {
			return null;
		}
		LoanVDateEntity entity = new LoanVDateEntity();
		entity.year = Integer.parseInt(m.group(1));
		entity.month = Integer.parseInt(m.group(2));
		entity.date = Integer.parseInt(m.group(3));
		// Hour and minute only match as a pair, so group 5 is present whenever group 4 is; without
		// them those fields keep their defaults.
		if (m.group(4) != null) {
			entity.hour = Integer.parseInt(m.group(4));
			entity.minute = Integer.parseInt(m.group(5));
		}
		// Checked after parsing: 2018-13-1 and 2018-3-0 give null, and days are checked against 31
		// whatever the month.
		if (entity.month < 1 || entity.month > 12 || entity.date < 1 || entity.date > 31) {
			return null;
		}
		return entity;
	}

	/** Today, as an ID card's start date (e.g. "2018-3-5"). */
	public static String getCurrentDateByIDStartDate() {
		Calendar c = Calendar.getInstance();
		// Calendar months start at 0, hence the +1.
		return LoanStrUtil.getIDStrFormate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/** Five years from today, the validity of a minor's ID card. */
	public static String getCurrentDateByIDEndDate() {
		Calendar c = Calendar.getInstance();
		// Starting from 29 February, add lands on 28 February when the target year has no 29th.
		c.add(Calendar.YEAR, 5);
		return LoanStrUtil.getIDStrFormate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}
}
