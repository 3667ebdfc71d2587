/*
 * String helpers for validation, parsing and rich-text styling. The checks on URLs, ID numbers,
 * phone numbers and money strings are stateless and independent; the ID date getters slice fixed
 * positions from 15- or 18-character numbers and return 0 when parsing fails. The build methods
 * turn a display string into SpanInfo ranges carrying a color and a pixel size, which
 * getSpansStrBuilder then applies to a SpannableStringBuilder, so a list must be applied to the
 * same string it was built from. Colors and sizes come from resources through the AppContext
 * context.
 */
package com.veldato.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.veldato.entity.BarCodeParams;
import com.veldato.entity.SpanInfo;
import com.veldato.async.AppContext;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StrUtil {

	/**
	 *
	 * @Title: isUrlLegal
	 * @return boolean
	 * @Description: TODO(判断url是否合法)
	 */
	public static boolean isUrlLegal(String url) {
		boolean res = !TextUtils.isEmpty(url);
		if (res) {
			// Any non-empty string starting with "http" passes, which covers "https" as well.
			if (url.startsWith("http")) {
				res = true;
			} else {
				res = false;
			}
		}

		return res;
	}

	public static boolean isIDLegal(String idNumber) {
		boolean res = false;
		// Only emptiness and a maximum of 18 characters are checked; the characters themselves are
		// not.
		if (!TextUtils.isEmpty(idNumber) && idNumber.length() <= 18) {
			res = true;
		}
		return res;
	}

	/**
	 * 返回lid 是否合法
	 * 
	 * @param lid
	 * @return
	 */
	public static final boolean isLidLegal(String lid) {
		// The literal "0" counts as no lid, as does null or empty.
		return !TextUtils.isEmpty(lid) && !lid.equals("0");
	}

	/**
	 * @Title: trimAll
	 * @Description: TODO(过滤空格)
	 */
	public static final String trimAll(String name) {
		String res = "";
		if (!TextUtils.isEmpty(name)) {
			// "\\s*" also matches empty runs, but with an empty replacement the net effect is that
			// all whitespace is removed: "a b\tc" becomes "abc". Null or empty input gives "".
			String regEx = "\\s*";
			res = name.replaceAll(regEx, "");
		}
		return res;
	}

	/**
	 * 
	 * @Title: isOnlyMoneyStrInfo
	 * @return
	 * @Description: 判断是否是数字金额格式值
	 */
	public static final boolean isOnlyMoneyStrInfo(String moneyStr) {
		boolean res = false;
		if (!TextUtils.isEmpty(moneyStr)) {
			// The string must start with "¥" and every later character must be a digit or '.', so
			// "¥12.5" passes while "¥" alone and "¥1a" fail.
			if (moneyStr.startsWith("¥")) {
				if (moneyStr.length() > 1) {
					for (int i = 1; i < moneyStr.length(); i++) {
						char objChar = moneyStr.charAt(i);
						if (Character.isDigit(objChar)) {
							res = true;
							continue;
						} else if (objChar == '.') {
							res = true;
							continue;
						} else {
							res = false;
							break;
						}

					}
				}
			}
		}
		return res;
	}

	/**
	 * 
	 * @Title: filterMoneyStrInfo
	 * @return
	 * @Description: 字符过滤
	 */
	public static final String filterMoneyStrInfo(String moneyStr) {
		String res = null;

		if (!TextUtils.isEmpty(moneyStr)) {
			// Turns the full-width "￥" into "¥", the prefix that isOnlyMoneyStrInfo and the build
			// methods test for.
			res = moneyStr.replaceAll("￥", "¥");
		}

		return res;
	}

	public static final boolean isBarCodeUrlLegal(String url) {
		boolean res = false;

		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("http") || url.startsWith("dalbevio://")) {
				res = true;
			}
		}

		return res;
	}

	public static final BarCodeParams parseBarCodeUrl(String url) {
		BarCodeParams vo = null;

		// Empty input returns null; any other input returns an object, left at its defaults when
		// no usable parameter is found.
		if (!TextUtils.isEmpty(url)) {
			vo = new BarCodeParams();
			String[] urls = url.split("\\?");
			if (urls != null && urls.length >= 2) {
				vo.url = urls[0];
				String params = urls[1];
				String[] paramArrs = params.split("=");
				if (paramArrs.length >= 2) {
					String paramsKey = paramArrs[0];
					String paramsValue = null;
					if (paramArrs[1].contains("&")) {
						String[] otherItems = paramArrs[1].split("&");
						if (otherItems != null && otherItems.length >= 2) {
							paramsValue = otherItems[0];
						}
					} else {
						paramsValue = paramArrs[1];
					}

					if (!TextUtils.isEmpty(paramsKey) && paramsKey.equals("classid")) {
						vo.classId = paramsValue;
						vo.hasClassId = true;
					}
				}
			}

		}

		return vo;
	}

	/**
	 * @Title: getDistance
	 * @Description: TODO(获取距离)
	 */
	public static String getDistance(int distance) {
		String res = null;
		// Zero, negatives and values of 999999999 or more return null. 850 gives "850m"; 1500
		// gives "1.5km" and 2000 gives "2.0km", since the float is printed as is.
		if (distance < 1000 && distance > 0) {
			res = distance + "m";
		} else if (distance >= 1000 && distance < 999999999) {
			int temp = distance;
			float tempK = temp / 1000.0f;
			res = tempK + "km";
		}
		return res;
	}

	/**
	 * 
	 * @Title: getSummary
	 * @return
	 * @Description: 获取前number概要
	 */
	public static final String getSummary(String text, int number) {
		String summary = "";

		if (!TextUtils.isEmpty(text)) {
			// Returns at most the first number characters; null or empty text gives "".
			if (text.length() > number)
				summary = text.substring(0, number);
			else
				summary = text;
		}

		return summary;
	}

	/**
	 * @Title: hideTel
	 * @Description: 隐藏手机号
	 */
	public static final String hideTel(String tel) {
		String res = null;
		// Keeps the first three and the last four of an 11-digit number: "13812345678" becomes
		// "138****5678". Null or shorter input returns null.
		if (tel != null && tel.length() >= 11) {
			res = tel.substring(0, 3) + "****" + tel.substring(7, tel.length());
		}

		return res;
	}

	/**
	 * @Title: getGenderById
	 * @Description: TODO(根据身份证获取性别)
	 */
	public static final String getGenderById(String code) {

		String res = "";
		String code_gender = "";
		int code_gender_int;
		// Reads the digit at index 14 of a 15-character number, otherwise index 16; odd gives "男",
		// even gives "女". A non-digit there throws NumberFormatException, which is not caught
		// here.
		code_gender = code.length() == 15 ? code.substring(14, 15) : code.substring(16, 17);
		code_gender_int = Integer.parseInt(code_gender) % 2;
		if (code_gender_int == 0) {
			res = "女";
		} else {
			res = "男";
		}

		return res;
	}

	/**
	 * @Title: getIDYear
	 * @Description: TODO(根据身份证获取出生年份)
	 */
	public static final int getIDYear(String idNumber) {
		String res = "";

		int idcardLength = idNumber.length();
		// A 15-character number stores a two-digit year at positions 6 and 7, so "19" is put in
		// front: "49" becomes 1949; 18 characters hold four digits at 6 to 9.
		switch (idcardLength) {
		/** 如果是15位身份证号 */
		case 15:
			res = idNumber.substring(6, 8);
			res = "19" + res;
			break;
		/** 如果是18位身份证号 */
		case 18:
			res = idNumber.substring(6, 10);
			break;
		/** 身份证号不是15位或者18位认为身份证号错误 */
		default:
			res = "";
			break;
		}
		if (Logger.isDebugable()) {
			Logger.debug("StrUtil", "[getIDYear] year:" + res);
		}

		int year = 0;
		try {
			// Any other length leaves res empty, valueOf throws, and the catch logs it and returns
			// 0.
			year = Integer.valueOf(res);
		} catch (Exception e) {
			Logger.error("StrUtil", e);
		}

		return year;
	}

	/**
	 * @Title: getIDMonth
	 * @Description: TODO(根据身份证获取出生月份)
	 */
	public static final int getIDMonth(String idNumber) {
		String res = "";

		int idcardLength = idNumber.length();
		// Month digits sit at 8 and 9 for 15 characters and at 10 and 11 for 18; the result runs 1
		// to 12, or 0 on failure.
		switch (idcardLength) {
		/** 如果是15位身份证号 */
		case 15:
			res = idNumber.substring(8, 10);
			break;
		/** 如果是18位身份证号 */
		case 18:
			res = idNumber.substring(10, 12);
			break;
		/** 身份证号不是15位或者18位认为身份证号错误 */
		default:
			res = "";
			break;
		}
		if (Logger.isDebugable()) {
			Logger.debug("StrUtil", "[getIDMonth] month:" + res);
		}

		int month = 0;
		try {
			month = Integer.valueOf(res);
		} catch (Exception e) {
			Logger.error("StrUtil", e);
		}

		return month;
	}

	/**
	 * @Title: getIDDay
	 * @Description: TODO(根据身份证获取出生日期)
	 */
	public static final int getIDDay(String idNumber) {
		String res = "";

		int idcardLength = idNumber.length();
		// Day digits sit at 10 and 11 for 15 characters and at 12 and 13 for 18; 0 on failure.
		switch (idcardLength) {
		/** 如果是15位身份证号 */
		case 15:
			res = idNumber.substring(10, 12);
			break;
		/** 如果是18位身份证号 */
		case 18:
			res = idNumber.substring(12, 14);
			break;
		/** 身份证号不是15位或者18位认为身份证号错误 */
		default:
			res = "";
			break;
		}
		if (Logger.isDebugable()) {
			Logger.debug("StrUtil", "[getIDDay] day:" + res);
		}

		int day = 0;
		try {
			day = Integer.valueOf(res);
		} catch (Exception e) {
			Logger.error("StrUtil", e);
		}

		return day;
	}

	/**
	 * @Title: getCurYear
	 * @Description: TODO(获取当前年份)
	 */
	public static final int getCurYear(Calendar calendar) {
		int year = calendar.get(Calendar.YEAR);

		return year;
	}

	/**
	 * @Title: getCurMonth
	 * @Description: TODO(获取当前月份)
	 */
	public static final int getCurMonth(Calendar calendar) {
		// Calendar.MONTH counts from 0 for January, unlike getIDMonth which returns 1 to 12, so
		// add one before comparing the two.
		int month = calendar.get(Calendar.MONTH);

		return month;
	}

	/**
	 * @Title: getCurDay
	 * @Description: TODO(获取当前日期)
	 */
	public static final int getCurDay(Calendar calendar) {
		int curday = calendar.get(Calendar.DAY_OF_MONTH);

		return curday;
	}

	public static final List<SpanInfo> buildDateList(String dateInfo) {
		List<SpanInfo> spansList = new ArrayList<SpanInfo>();

		if (!TextUtils.isEmpty(dateInfo)) {
			Context context = AppContext.getContext();
			int mainColor = context.getResources().getColor(R.color.common_font_orange_red);
			int otherColor = context.getResources().getColor(R.color.common_font_black);
			int tvOtherFont = context.getResources().getDimensionPixelSize(R.dimen.finance_top_view_font_14);
			int mainSize = context.getResources().getDimensionPixelSize(R.dimen.finance_top_view_font_175);

			String reg = "\\d*";
			Pattern pattern = Pattern.compile(reg);
			Matcher matcher = pattern.matcher(dateInfo);

			List<String> groupList = new ArrayList<String>();
			// "\\d*" also matches empty strings between characters; those are dropped and only
			// runs of digits are kept.
			while (matcher.find()) {
				if (!"".equals(matcher.group())) {
					groupList.add(matcher.group());
				}
			}

			if (groupList.size() > 0) {
				int searchFrom = 0;
				for (int i = 0; i < groupList.size(); i++) {
					String groupStr = groupList.get(i);
					if (!TextUtils.isEmpty(dateInfo)) {
						// Searching on from the end of the previous match maps repeated runs to
						// their own places: in "10年3月10日" the runs "10", "3", "10" start at 0, 3
						// and 5. Searching from 0 each time would put the second "10" at 0.
						int curIndex = dateInfo.indexOf(groupStr, searchFrom);
						int addLength = groupStr.length();
						searchFrom = curIndex + addLength;
						SpanInfo vo = new SpanInfo();
						vo.start = curIndex;
						vo.length = addLength;
						vo.color = mainColor;
						vo.size = mainSize;
						spansList.add(vo);
					}
				}
			}
		}

		return spansList;
	}

	/**
	 * 
	 * @Title: buildMoneyContentsList
	 * @return
	 * @Description: 构建基本信息
	 */
	public static final List<SpanInfo> buildMoneyContentsList(String curInfo) {
		Context context = AppContext.getContext();
		List<SpanInfo> spans = new ArrayList<SpanInfo>();

		int mainColor = context.getResources().getColor(R.color.common_font_orange_red);

		if (!TextUtils.isEmpty(curInfo)) {
			// Only strings led by "¥" get spans: the sign and everything from the first '.' to the
			// end get the small size, while the digits before the dot are left unstyled. "¥12.50"
			// gives ranges (0,1) and (3,3).
			if (curInfo.startsWith("¥")) {
				float textSize = context.getResources().getDimension(R.dimen.finance_top_view_font_12);
				int textSizeInt = (int) textSize;
				SpanInfo spaninfo = new SpanInfo();
				spaninfo.color = mainColor;
				spaninfo.size = textSizeInt;
				spaninfo.start = 0;
				spaninfo.length = 1;
				spans.add(spaninfo);

				int index = curInfo.indexOf(".");
				if (index > 0) {
					spaninfo = new SpanInfo();
					spaninfo.start = index;
					spaninfo.length = curInfo.length() - index;
					spaninfo.color = mainColor;
					spaninfo.size = textSizeInt;
					spans.add(spaninfo);
				}
			}
		}

		return spans;
	}

	/**
	 * 
	 * @Title: buildMoneyFontList
	 * @return
	 * @Description: 获取金额
	 */
	public static final List<SpanInfo> buildMoneyFontList(String curInfo) {
		Context context = AppContext.getContext();
		List<SpanInfo> spans = new ArrayList<SpanInfo>();

		int mainColor = context.getResources().getColor(R.color.common_font_orange_red);
		int tvOtherFont = context.getResources().getDimensionPixelSize(R.dimen.finance_top_view_font_14);
		int mainSize = context.getResources().getDimensionPixelSize(R.dimen.finance_top_view_font_175);

		if (!TextUtils.isEmpty(curInfo)) {
			int startIndex = 0;
			// The sign gets the small font and pushes the integer part's start to index 1.
			if (curInfo.startsWith("¥")) {
				SpanInfo vo = new SpanInfo();
				vo.start = 0;
				vo.length = 1;
				vo.color = mainColor;
				vo.size = tvOtherFont;
				startIndex++;
				spans.add(vo);
			}

			int index = curInfo.indexOf(".");
			// For "¥12.50" the integer part is the range (1,2) in the large font. Its follow-on
			// range from getNextFontEntity(1) is resized small, and the last range runs from that
			// one's getNextStart() to the end of the string.
			if (index > 0) {
				// 0-index 金额
				SpanInfo vo = new SpanInfo();
				vo.start = startIndex;
				vo.length = index - startIndex;
				vo.size = mainSize;
				vo.color = mainColor;
				spans.add(vo);

				SpanInfo voNext = vo.getNextFontEntity(1);
				voNext.size = tvOtherFont;
				spans.add(voNext);

				// 点后面的
				startIndex = voNext.getNextStart();
				SpanInfo voDotInfo = new SpanInfo();
				voDotInfo.start = startIndex;
				voDotInfo.length = curInfo.length() - startIndex;
				voDotInfo.size = tvOtherFont;
				voDotInfo.color = mainColor;
				spans.add(voDotInfo);
			} else {
				// No dot after the first character: everything after the sign is one large range,
				// so "¥100" gives (1,3).
				SpanInfo vo = new SpanInfo();
				vo.start = startIndex;
				vo.length = curInfo.length() - startIndex;
				vo.size = mainSize;
				vo.color = mainColor;
				spans.add(vo);
			}
		}

		return spans;
	}

	public static final SpannableStringBuilder getSpansStrBuilder(String curInfo, List<SpanInfo> spansList) {
		SpannableStringBuilder res = null;
		if (!TextUtils.isEmpty(curInfo)) {

			// Empty text returns null; a null or empty list returns the plain, unstyled builder.
			res = new SpannableStringBuilder(curInfo);
			// 字体设置字体大小
			if (spansList != null && spansList.size() > 0) {
				try {
					for (int i = 0; i < spansList.size(); i++) {
						SpanInfo vo = spansList.get(i);
						int startIdx = vo.start;
						int lenIdx = vo.length;
						int size = vo.size;
						int color = vo.color;

						/** 设置字体颜色 **/
						ForegroundColorSpan span = new ForegroundColorSpan(color);
						// The color span is exclusive-inclusive, so text later inserted at its end
						// takes the color, while the size span below does not grow.
						// AbsoluteSizeSpan with false reads size as pixels, which matches the
						// pixel sizes the build methods store.
						res.setSpan(span, startIdx, startIdx + lenIdx, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

						/** 设置文字字体大小 **/
						res.setSpan(new AbsoluteSizeSpan(size, false), startIdx, startIdx + lenIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				} catch (Exception e) {
					// Any failing range, such as one that runs past the text, returns null rather
					// than a partly styled result.
					return null;
				}
			}
		}

		return res;
	}

	/**
	 * 
	 * @param context
	 * @param str
	 *            需要转换的字符。
	 * @param startIndex
	 *            从哪个字符开始。
	 * @param endIndex
	 *            从哪个字符结束。
	 * @param color
	 *            颜色
	 * @return
	 */
	public static SpannableStringBuilder setStrColor(Context context, String str, int startIndex, int endIndex, int color) {
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		// color is a resource id resolved through the given context; the span covers startIndex up
		// to but not including endIndex.
		style.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return style;
	}

	public static boolean isMobile(String mobiles) {
		// Exactly 11 digits, starting with 1 and a second digit of 3, 4, 5, 7, 8 or 9:
		// "13812345678" passes and "12812345678" fails.
		Pattern p = Pattern.compile("^[1][345789][0-9]{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 
	 * @Title: isMobileNumberCntLegal
	 * @return
	 * @Description: 手机号码cnt是否合法
	 */
	public static final boolean isMobileNumberCntLegal(String mobileNumber) {
		boolean res = false;
		// Only the length of 11 is checked, not that the characters are digits.
		if (!TextUtils.isEmpty(mobileNumber) && mobileNumber.length() == 11) {
			res = true;
		}

		return res;
	}
}
