/*
 * Static helpers that format and check the text a loan app shows in its forms: money amounts, bank
 * card and phone numbers, dates, distances, ID numbers and error tips. The methods share no
 * fields. Some read resources through AppGlobals.getContext(), and some read the current time from
 * LoanController. The build...FontList and build...Str methods return lists of LoanBStrFontEntity
 * ranges. getSpansStrBuilder turns such a list into colour and size spans over the matching text.
 * The ranges only line up when the caller passes the same string that the list was built for.
 */
package com.bridenia.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.dalbevio.R;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.entity.LoanBStrFontEntity;
import com.bridenia.entity.LoanPSelectAddressItemEntity;
import com.bridenia.http.base.LoanRspBaseEntity;
import com.bridenia.manager.LoanController;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoanStrUtil {

    /**
     * Log tag passed to DebugLog by the ID parsing and money helpers below.
     */
    private static final String TAG = "StrUtil";

    public static final String filterMoneyStrInfo(String moneyStr) {
        // Turns the full-width yen sign into "¥", which is the sign buildMoneyFontList checks for.
        // Null or empty input gives null, not "".
        return !TextUtils.isEmpty(moneyStr) ? moneyStr.replaceAll("￥", "¥") : null;
    }

    public static final String getFormateDate(final String dataStr) {
        if (!TextUtils.isEmpty(dataStr)) {
            // The pattern needs "\\." because a bare "." would match every character. Null or
            // empty input gives "".
            return dataStr.replaceAll("\\.", "-");
        }
        return "";
    }

    public static final String getShowFormateDate(final String birthday) {
        if (!TextUtils.isEmpty(birthday)) {
            // In a replaceAll replacement string, a backslash escapes the next character, so "\\."
            // inserts a plain dot.
            return birthday.replaceAll("-", "\\.");
        }
        return "";
    }

    public static final String getStrBankNo(String bankAcc) {
        StringBuilder formateBankAcc = new StringBuilder();
        if (!TextUtils.isEmpty(bankAcc)) {
            // Whitespace is stripped first, so input that is already grouped is regrouped, not
            // doubled.
            String tempStr = LoanStrUtil.trimAll(bankAcc);
            int len = tempStr.length();

            for (int i = 0; i < len; i++) {
                char c = tempStr.charAt(i);

                // A space goes before every fourth character except the first. For example,
                // "622202001234" becomes "6222 0200 1234", and a trailing group may be shorter
                // than four.
                if (i > 0 && i % 4 == 0) {
                    formateBankAcc.append(" ");
                }

                formateBankAcc.append(c);
            }
        }
        return formateBankAcc.toString();
    }

    public static final String showBankAccNumber(String bankAccNo) {
        StringBuilder showAcc = new StringBuilder();
        if (!TextUtils.isEmpty(bankAccNo)) {
            int len = bankAccNo.length();
            int diff = 4;
            int limit = len - diff;
            for (int i = 0; i < len; i++) {
                // Indices 4 up to len - 5 become "*", so the first and last four characters stay
                // visible. A 16-character number gives 4 digits, 8 stars and 4 digits. At 8
                // characters or fewer, nothing is masked and the input comes back unchanged.
                if (i > (diff - 1) && i < limit) {
                    showAcc.append("*");
                } else {
                    char cTemp = bankAccNo.charAt(i);
                    showAcc.append(cTemp);
                }
            }
        }
        return showAcc.toString();
    }

    public static final String showPhoneNumber(String phoneNumber) {
        StringBuilder showAcc = new StringBuilder();
        if (!TextUtils.isEmpty(phoneNumber)) {
            int len = phoneNumber.length();
            int diff = 3;
            // keeps the first three and the last four characters visible
            int limit = len - 4;
            for (int i = 0; i < len; i++) {
                // For an 11-digit number, indices 3 to 6 are masked, which gives three digits,
                // four stars and four digits. At 7 characters or fewer, nothing is masked.
                if (i > (diff - 1) && i < limit) {
                    showAcc.append("*");
                } else {
                    char cTemp = phoneNumber.charAt(i);
                    showAcc.append(cTemp);
                }
            }
        }
        return showAcc.toString();
    }

    public static final String getLoanEllipBankAcc(String bankAcc) {
        String showAcc = "";
        if (!TextUtils.isEmpty(bankAcc)) {
            int rangeIdx = 4;
            // The result is always five stars plus the last four characters, whatever the length.
            // Input shorter than four characters, null or empty gives "".
            if (bankAcc.length() >= rangeIdx) {
                showAcc = "*****" + bankAcc.substring(bankAcc.length() - 4);
            }
        }
        return showAcc;
    }

    public static final boolean isAfterCurrent(String dateTime) {
        boolean bResult = true;
        if (!TextUtils.isEmpty(dateTime)) {
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls into
            // the next month or year instead of failing. Only a ParseException reaches the catch.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date endDate = format.parse(dateTime);
                long systemMillseconds = LoanController.getInstance()
                        .getMillseconds();
                format = new SimpleDateFormat("yyyy-MM-dd");
                // Formatting the current time and parsing it back truncates it to midnight. Both
                // dates then sit on day boundaries, so diff is a whole number of days.
                Date startDate = format.parse(format.format(new Date(
                        systemMillseconds)));
                if (endDate != null && startDate != null) {
                    long diff = endDate.getTime() - startDate.getTime();
                    // accepted if the date is later than one day before today
                    long okMin = -24 * 60 * 60 * 1000;
                    // Today gives diff 0 and passes, and tomorrow passes too. Yesterday gives
                    // exactly -86400000, which is not greater than okMin, so it fails. Empty or
                    // unparsable input leaves the default true.
                    bResult = diff > okMin;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return bResult;
    }

    public static final boolean isAfterStartDate(String dateTime,
                                                 String dateTime_1) {
        boolean bResult = true;
        if (!TextUtils.isEmpty(dateTime) && !TextUtils.isEmpty(dateTime_1)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date endDate = format.parse(dateTime);

                format = new SimpleDateFormat("yyyy-MM-dd");
                Date startDate = format.parse(dateTime_1);
                if (endDate != null && startDate != null) {
                    long diff = endDate.getTime() - startDate.getTime();
                    // Both dates must be present and the first must be strictly later than the
                    // second. Equal dates give false. An empty or unparsable argument returns
                    // true.
                    bResult = diff > 0;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return bResult;
    }

    public static final boolean isBeforeDeadDate(String dateTime, int restDay) {
        boolean bResult = true;
        if (!TextUtils.isEmpty(dateTime)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date endDate = format.parse(dateTime);

                Calendar calendar = Calendar.getInstance();
                format = new SimpleDateFormat("yyyy-MM-dd");
                // Formatting the current millisecond time and parsing it again gives today at
                // midnight, which is the base for the deadline.
                Date startDate = format.parse(format.format(LoanController.getInstance().getMillseconds()));
                calendar.setTime(startDate);
                calendar.add(Calendar.DATE, restDay);
                Date deadDate = calendar.getTime();

                if (endDate != null && startDate != null) {
                    long diff = deadDate.getTime() - endDate.getTime();
                    // The check passes when dateTime is on or before today plus restDay days. With
                    // restDay 3, a date three days ahead passes and one four days ahead fails. A
                    // negative restDay moves the deadline into the past.
                    bResult = diff >= 0;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return bResult;
    }

    public static final String trimAll(String bak) {
        // "\\s*" also matches empty runs, but replacing those with "" changes nothing, so only
        // whitespace is removed. Null or empty input gives "".
        return !TextUtils.isEmpty(bak) ? bak.replaceAll("\\s*", "") : "";
    }

    public static boolean isIDCntLegal(String idNo) {
        boolean bResult = false;
        int len = 0;
        // Only the length is checked, 15 or 18 characters, not the digits or any checksum.
        if (!TextUtils.isEmpty(idNo) && ((len = idNo.length()) == 18 || len == 15)) {
            bResult = true;
        }
        return bResult;
    }

    public static final boolean isMobileNumberCntLegal(String mobileNumber) {
        boolean bResult = false;
        int len = 0;
        // Length-only check: any 11 characters pass, letters included.
        if (!TextUtils.isEmpty(mobileNumber) && ((len = mobileNumber.length()) == 11)) {
            bResult = true;
        }
        return bResult;
    }


    public static boolean isMobile(String phoneNumber) {
        // The number must be exactly 11 digits: a "1", then one of 3, 4, 5, 7, 8 or 9, then nine
        // more digits. Spaces or a country prefix make it fail.
        String regex = "^[1][345789][0-9]{9}$";
        Pattern pattenTel = Pattern.compile(regex);
        Matcher matcherTel = pattenTel.matcher(phoneNumber);
        return matcherTel.matches();
    }

    public static final String hideTel(final String tel) {
        String result = null;
        if (tel != null && tel.length() >= 11) {
            // Keeps characters 0 to 2, puts four stars in place of characters 3 to 6, and keeps
            // everything from index 7 on. An 11-digit number shows its last four digits; anything
            // shorter gives null.
            result = tel.substring(0, 3) + "****" + tel.substring(7, tel.length());
        }
        return result;
    }

    public static final String getSummary(final String contents, final int len) {
        String result = "";
        if (!TextUtils.isEmpty(contents)) {
            // Cuts the text to its first len characters. Null or empty input gives "".
            result = contents.length() > len ? contents.substring(0, len) : contents;
        }
        return result;
    }

    public static final String getIDStrFormate(final int year, final int month,
                                               final int day) {
        // Parts are not zero-padded, so month 3 and day 5 come out as "-3-5", not "-03-05".
        String showStr = year + "-" + month + "-" + day;
        return showStr;
    }

    public static final String getProgressStr(long finishCnt, long totalCnt) {
        double curNum = finishCnt;
        double totalNum = totalCnt;
        // The ratio is cut toward zero, so 2 of 3 gives "66%", not "67%". A zero total with zero
        // finished gives NaN, which casts to 0.
        int progressValue = (int) ((curNum / totalNum) * 100);
        return progressValue + "%";
    }

    public static String getBornDate(String id) {
        String bornDate = "";
        // Only 18-character IDs are read. Characters 6 to 13 are parsed as yyyyMMdd and written
        // back as yyyy-MM-dd. Any other length, non-digits or a parse failure gives "".
        if (!TextUtils.isEmpty(id) && id.length() == 18) {
            String str = id.substring(6, 14);
            if (TextUtils.isDigitsOnly(str)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                try {
                    Date a = format.parse(str);
                    format = new SimpleDateFormat("yyyy-MM-dd");
                    bornDate = format.format(a);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return bornDate;
    }

    public static final int getIDYear(final String id) {
        // id must not be null. A length other than 15 or 18 leaves yearStr empty, Integer.valueOf
        // then throws, and the catch returns 0.
        final int length = id.length();
        String yearStr = "";
        if (length == 15) {
            // A 15-character ID holds only two year digits, at 6 and 7, and they are always read
            // as 19xx.
            yearStr = "19" + id.substring(6, 8);
        } else if (length == 18) {
            yearStr = id.substring(6, 10);
        }

        if (DebugLog.isDebugable()) {
            DebugLog.debug(TAG, "[getIDYear] year:" + yearStr);
        }

        int year = 0;
        try {
            year = Integer.valueOf(yearStr);
        } catch (Exception e) {
            DebugLog.error(TAG, e);
        }

        return year;
    }

    public static final int getIDMonth(final String id) {
        final int length = id.length();
        String monthStr = "";
        if (length == 15) {
            // The month sits at 8 and 9 in a 15-character ID and at 10 and 11 in an 18-character
            // one. The indices move by two because of the shorter year. Other lengths end up as 0
            // through the catch.
            monthStr = id.substring(8, 10);
        } else if (length == 18) {
            monthStr = id.substring(10, 12);
        }

        if (DebugLog.isDebugable()) {
            DebugLog.debug(TAG, "[getIDMonth] month:" + monthStr);
        }

        int month = 0;
        try {
            month = Integer.valueOf(monthStr);
        } catch (Exception e) {
            DebugLog.error(TAG, e);
        }

        return month;
    }

    public static final int getIDDay(final String id) {
        final int length = id.length();
        String dayStr = "";
        if (length == 15) {
            // The day sits at 10 and 11 in a 15-character ID and at 12 and 13 in an 18-character
            // one. A non-numeric pair is logged and gives 0.
            dayStr = id.substring(10, 12);
        } else if (length == 18) {
            dayStr = id.substring(12, 14);
        }

        if (DebugLog.isDebugable()) {
            DebugLog.debug(TAG, "[getIDDay] day:" + dayStr);
        }

        int day = 0;
        try {
            day = Integer.valueOf(dayStr);
        } catch (Exception e) {
            DebugLog.error(TAG, e);
        }

        return day;
    }

    public static final String getGenderById(String ID) {
        // The gender digit is at index 14 of a 15-character id and index 16 of an 18-character
        // one. An even digit maps to "女" and an odd one to "男".
        String stringSex = ID.length() == 15 ? ID.substring(14, 15) : ID.substring(16, 17);
        String sex;
        // Any length other than 15 takes the 18-character branch, so a shorter ID throws from
        // substring. A non-digit at that position throws NumberFormatException, which nothing here
        // catches.
        int Sex = Integer.parseInt(stringSex);
        if (Sex % 2 == 0) {
            sex = "女";
        } else {
            sex = "男";
        }
        return sex;
    }

    public static String getDistance(final int distance) {
        String stringDistance = null;
        // 1 to 999 is shown in metres. Zero, negative values and anything from 999999999 up give
        // null.
        if ((distance < 1000) && (distance > 0)) {
            stringDistance = distance + "m";
        } else if ((distance >= 1000) && (distance < 999999999)) {
            // Float division gives at least one decimal place, so 1000 becomes "1.0km" and 1500
            // becomes "1.5km".
            stringDistance = distance / 1000.0f + "km";
        }
        return stringDistance;
    }

    public static final String getTwoDecimalPoint(double money) {
        String formateStr = "";
        if (money != 0) {
            // DecimalFormat rounds half-even by default and uses the default locale's decimal
            // separator, so a locale may print a comma instead of a dot.
            DecimalFormat df = new DecimalFormat("0.00");
            formateStr = df.format(money);
        } else {
            formateStr = "0.00";
        }
        return formateStr;
    }

    public static final String getMoney(double money, boolean isAccMoney) {
        if (money == 0) {
            // Zero comes back as "0", without the ".00" that other amounts get.
            return "0";
        }
        // When isAccMoney is set, the value is read in hundredths, so 12345 becomes "123.45".
        // Otherwise 12345 becomes "12345.00".
        double money_old = isAccMoney ? money / 100 : money;
        DecimalFormat df = new DecimalFormat("0.00");
        String formateStr = df.format(money_old);
        return formateStr;
    }

    public static final String getMoney(double money) {
        // This overload always treats the amount as hundredths.
        return getMoney(money, true);
    }

    public static final String getMoney(String moneyStr) {
        String result = "";
        if (!TextUtils.isEmpty(moneyStr)) {
            try {
                // The parsed text is also treated as hundredths, so "500" gives "5.00". Unparsable
                // text is logged and gives "".
                result = getMoney(Double.valueOf(moneyStr));
            } catch (Exception e) {
                DebugLog.error(TAG, e);
            }
        }

        return result;
    }

    public static final List<LoanBStrFontEntity> buildRedStarFontList(String keyStr, String valStr) {
        Context ctx = AppGlobals.getContext();

        List<LoanBStrFontEntity> fontList = new ArrayList<>();
        LoanBStrFontEntity fontEntity = new LoanBStrFontEntity();

        // The size is in whole pixels. getSpansStrBuilder applies it with dip set to false, so it
        // is not scaled again.
        int fontSize = ctx.getResources().getDimensionPixelSize(R.dimen.loan_item_textSize);
        int keyFontColor = ctx.getResources().getColor(R.color.loan_common_font_black);
        int valFontColor = ctx.getResources().getColor(R.color.loan_common_red);

        int index = 0;
        fontEntity.start = index;
        fontEntity.len = keyStr.length();
        fontEntity.fontColor = keyFontColor;
        fontEntity.fontSize = fontSize;
        fontList.add(fontEntity);

        LoanBStrFontEntity newIdxEntity = new LoanBStrFontEntity();

        // The value range starts right where the key range ends. This assumes the displayed text
        // is keyStr followed directly by valStr: for "Name" and "*", the ranges are 0 to 4 and 4
        // to 5.
        newIdxEntity.start = fontEntity.len;
        newIdxEntity.len = valStr.length();
        newIdxEntity.fontColor = valFontColor;
        newIdxEntity.fontSize = fontSize;
        fontList.add(newIdxEntity);

        return fontList;
    }

    public static final List<LoanBStrFontEntity> buildPersonalHoldStr(String keyStr, String valStr) {
        Context ctx = AppGlobals.getContext();
        List<LoanBStrFontEntity> fontList = new ArrayList<>();

        LoanBStrFontEntity keyFontEntity = new LoanBStrFontEntity();
        keyFontEntity.start = 0;
        keyFontEntity.len = keyStr.length();
        keyFontEntity.fontColor = ctx.getResources().getColor(R.color.loan_common_font_black);
        // getDimension truncated to int can differ by one pixel from the getDimensionPixelSize
        // used in the other builders.
        keyFontEntity.fontSize = (int) ctx.getResources().getDimension(R.dimen.loan_item_textSize);
        fontList.add(keyFontEntity);

        LoanBStrFontEntity valFontEntity = new LoanBStrFontEntity();
        valFontEntity.start = keyStr.length();
        // Only the one character right after the key gets the red colour, whatever valStr holds.
        valFontEntity.len = 1;
        valFontEntity.fontColor = ctx.getResources().getColor(R.color.loan_common_red_font_fa);
        valFontEntity.fontSize = (int) ctx.getResources().getDimension(R.dimen.loan_item_textSize);
        fontList.add(valFontEntity);

        return fontList;
    }

    public static final List<LoanBStrFontEntity> buildMoneyFontList(String moneyStr) {
        Context ctx = AppGlobals.getContext();

        List<LoanBStrFontEntity> fontList = new ArrayList<>();
        int fontColor = ctx.getResources().getColor(R.color.loan_my_font_color_oriange);
        int fontSize = ctx.getResources().getDimensionPixelSize(R.dimen.loan_common_fontsize_14);
        int bigFontsize = ctx.getResources().getDimensionPixelSize(R.dimen.loan_common_fontsize_175);
        if (!TextUtils.isEmpty(moneyStr)) {
            // Only the half-width "¥" is checked, so pass text through filterMoneyStrInfo first.
            // When the sign is there, it gets its own small range and the amount starts at index
            // 1.
            boolean bStartSmbol = moneyStr.startsWith("¥");
            int startIdx = 0;
            if (bStartSmbol) {
                LoanBStrFontEntity fontEntity = new LoanBStrFontEntity();
                fontEntity.start = 0;
                fontEntity.len = 1;
                fontEntity.fontColor = fontColor;
                fontEntity.fontSize = fontSize;
                fontList.add(fontEntity);

                startIdx = 1;
            }

            int decimalIdx = moneyStr.indexOf(".");
            // A dot at index 0, as in ".5", is not counted as a decimal point, and the whole text
            // then gets the large size.
            if (decimalIdx > 0) {
                LoanBStrFontEntity aHeadFontEntity = new LoanBStrFontEntity();
                aHeadFontEntity.start = startIdx;
                // The integer digits, between the optional sign and the dot, get the large size.
                // For "¥123.45", this range starts at 1 with length 3.
                aHeadFontEntity.len = decimalIdx - aHeadFontEntity.start;
                aHeadFontEntity.fontSize = bigFontsize;
                aHeadFontEntity.fontColor = fontColor;
                fontList.add(aHeadFontEntity);

                // The next range comes from getNextFontEntity(1) on the integer range and is set
                // to the small size.
                LoanBStrFontEntity decimalFontEntity = aHeadFontEntity.getNextFontEntity(1);
                decimalFontEntity.fontSize = fontSize;
                fontList.add(decimalFontEntity);

                int nextStart = decimalFontEntity.getNextStart();

                LoanBStrFontEntity yearFontEntity = new LoanBStrFontEntity();
                yearFontEntity.start = nextStart;
                // The last range runs from getNextStart() of that entity to the end of the text,
                // in the small size.
                yearFontEntity.len = moneyStr.length() - nextStart;
                yearFontEntity.fontSize = fontSize;
                yearFontEntity.fontColor = fontColor;
                fontList.add(yearFontEntity);

            } else {
                LoanBStrFontEntity aHeadFontEntity = new LoanBStrFontEntity();
                aHeadFontEntity.start = startIdx;
                // With no decimal point, everything after the optional sign is one large range.
                // Null or empty text gives an empty list.
                aHeadFontEntity.len = moneyStr.length() - aHeadFontEntity.start;
                aHeadFontEntity.fontSize = bigFontsize;
                aHeadFontEntity.fontColor = fontColor;
                fontList.add(aHeadFontEntity);
            }
        }
        return fontList;
    }

    public static final SpannableStringBuilder getSpansStrBuilder(String str, List<LoanBStrFontEntity> fontList) {
        SpannableStringBuilder spanBuild = null;
        if (!TextUtils.isEmpty(str)) {
            // Empty or null text gives null, not an empty builder. A null or empty list leaves the
            // text without spans.
            spanBuild = new SpannableStringBuilder(str);

            if (fontList != null && fontList.size() > 0) {
                try {
                    int listSize = fontList.size();
                    for (int p_i = 0; p_i < listSize; p_i++) {
                        LoanBStrFontEntity fontEntity = fontList.get(p_i);
                        int start = fontEntity.start;
                        int len = fontEntity.len;
                        int fontSize = fontEntity.fontSize;
                        int fontColor = fontEntity.fontColor;

                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(fontColor);
                        spanBuild.setSpan(colorSpan, start, start + len,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                        // false means fontSize is in pixels, which matches the pixel sizes the
                        // builders read from resources.
                        AbsoluteSizeSpan AbsoluteSizeSpan = new AbsoluteSizeSpan(fontSize, false );
                        spanBuild.setSpan(AbsoluteSizeSpan, start, start + len,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    // an out-of-range span makes the whole result null
                    spanBuild = null;
                }
            }
        }

        return spanBuild;
    }

    public static final String getLocShowStr(LoanPSelectAddressItemEntity p, LoanPSelectAddressItemEntity c,
                                             LoanPSelectAddressItemEntity a) {
        String showStr = "";
        if (p != null) {
            // The first entity contributes its joinname, and the others contribute name. Each
            // later part is joined with "-", so a null p with c and a present gives "-c-a". All
            // three null gives "".
            showStr = showStr + p.joinname;
        }

        if (c != null) {
            showStr = showStr + "-" + c.name;
        }

        if (a != null) {
            showStr = showStr + "-" + a.name;
        }

        return showStr;
    }

    public static final int getSelectIndex(String version) {
        int statusIdx = -1;
        if (!TextUtils.isEmpty(version)) {
            // "学生" maps to index 1, and "农民" or "其他" to 2. Any other non-empty text maps to 0, and
            // null or empty gives -1.
            if (version.equals("学生")) {
                statusIdx = 1;
            } else if (version.equals("农民") || version.equals("其他")) {
                statusIdx = 2;
            } else {
                statusIdx = 0;
            }
        }
        return statusIdx;
    }

    public static final int getCurYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    public static final int getCurMonth(Calendar calendar) {
        // Calendar.MONTH counts from zero, so January is 0. Add one before showing it.
        return calendar.get(Calendar.MONTH);
    }

    public static final int getCurDay(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static final String getErrorTips(LoanRspBaseEntity rspBase, int errorCode) {
        String errorTips = null;
        // A non-empty message from the response body wins. Otherwise the text comes from the error
        // code.
        if (rspBase != null && !TextUtils.isEmpty(rspBase.msg)) {
            errorTips = rspBase.msg;
        } else {
            errorTips = getErrorTipsByCode(errorCode);
        }
        return errorTips;
    }

    public static final String getErrorTipsByCode(int errorCode) {
        Context ctx = AppGlobals.getContext();
        String errorTips;

        // -105 maps to the loan_time_out string. Every other code is formatted into
        // loan_common_req_failure_code.
        if (errorCode == -105) {
            errorTips = ctx.getResources().
                    getString(R.string.loan_time_out);
        } else {
            errorTips = ctx.getResources().
                    getString(R.string.loan_common_req_failure_code, errorCode);
        }

        return errorTips;
    }

    /**
     * True for a number made only of zeros, such as "000" or "0.00"; false for empty text.
     */
    public static final boolean isAllZero(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // The pattern also accepts a trailing dot, as in "0.". A leading dot, as in ".0", does not
        // match.
        return str.matches("0+(\\.0*)?");
    }

    /**
     * A date of Baidu OCR ("20150101") as the forms write it ("2015-01-01"); other text, such as
     * "长期", is returned unchanged, and null or empty gives "".
     */
    public static final String parseBaiduDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        // The trimmed text is what comes back, even when it is not a date.
        String d = date.trim();
        if (d.matches("\\d{8}")) {
            // Only the eight-digit shape is checked. Month and day ranges are not, so any eight
            // digits get hyphens inserted.
            return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
        }
        return d;
    }
}
