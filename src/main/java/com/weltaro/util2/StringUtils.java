/*
 * Stateless static string helpers for cents-to-yuan formatting, list joining and splitting, blank
 * checks, masking, and a width count that weighs some characters double. Each method depends only
 * on its arguments.
 */
package com.weltaro.util2;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /**
     * Divides by 100 and formats to exactly two decimals, e.g. 12345 gives 123.45 and 5 gives
     * 0.05; if formatting throws, the empty string is returned.
     */
    public static String formatCentsToYuan(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String str = "";
        try {
            str = decimalFormat.format(d / 100.0d);
        } catch (Exception unused) {
        }
        return str;
    }

    /**
     * Turns a zero-based index into a one-based label padded to two digits: 0 gives 01, 8 gives
     * 09, 9 gives 10 and 99 gives 100.
     */
    public static String toTwoDigitIndex(int i) {
        int i2 = i + 1;
        if (i2 < 10) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("0");
            stringBuffer.append(i2);
            return stringBuffer.toString();
        }
        StringBuffer stringBuffer2 = new StringBuffer();
        stringBuffer2.append(i2);
        stringBuffer2.append("");
        return stringBuffer2.toString();
    }

    /**
     * Puts str only between elements, e.g. [a, b, c] with a comma gives a,b,c. An empty list gives
     * the empty string, a null list gives null, and null elements appear as the text null.
     */
    public static String joinList(List<String> list, String str) {
        if (list == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // The flag skips the separator before the first element and is set once that element is
        // reached.
        boolean z = false;
        for (String append : list) {
            if (z) {
                sb.append(str);
            } else {
                z = true;
            }
            sb.append(append);
        }
        return sb.toString();
    }

    /**
     * str2 is a regular expression, so characters such as . or | must be escaped by the caller.
     * Empty input returns null rather than an empty list, and String.split drops trailing empty
     * pieces, so a,b, gives [a, b].
     */
    public static List<String> splitToList(String str, String str2) {
        if (str.length() == 0) {
            return null;
        }
        String[] split = str.split(str2);
        // length is -1 only when split returns no pieces, e.g. input "," split on ",", which
        // yields an empty list.
        int length = split.length - 1;
        ArrayList arrayList = new ArrayList();
        if (length >= 0) {
            for (String add : split) {
                arrayList.add(add);
            }
        }
        return arrayList;
    }

    /**
     * True for null, for the empty string and for whitespace-only text, which trims to empty.
     */
    public static boolean isBlank(String str) {
        if (str == null || "".equals(str.trim())) {
            return true;
        }
        return false;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Removes only the ASCII space character, leaving tabs and newlines; null gives the empty
     * string.
     */
    public static String removeSpaces(String str) {
        if (str == null || "".equals(str)) {
            return "";
        }
        return str.replace(" ", "");
    }

    /**
     * Cuts the fraction to at most six digits without rounding, e.g. 1.23456789 gives 1.234567.
     * Blank input gives the empty string, and the -1 limit keeps an empty fraction, so 5. stays 5.
     */
    public static String truncateDecimals(String str) {
        if (isBlank(str)) {
            return "";
        }
        if (str.contains(".")) {
            String[] split = str.split("\\.", -1);
            if (split[1].length() > 6) {
                split[1] = split[1].substring(0, 6);
                str = split[0] + "." + split[1];
            }
        }
        return str;
    }

    /**
     * Adds one extra unit for each char counted by countMultiByteChars, e.g. ab中 gives 4; null or
     * empty gives 0.
     */
    public static int getDisplayLength(String str) {
        if (str == null || "".equals(str)) {
            return 0;
        }
        return str.length() + countMultiByteChars(str);
    }

    public static int countMultiByteChars(String str) {
        char[] charArray = str.toCharArray();
        int i = 0;
        for (int i2 = 0; i2 < charArray.length; i2++) {
            // Narrowing to byte and sign-extending back preserves only chars 0 to 127 and 0xFF80
            // to 0xFFFF, so é (0xE9) and 中 are both counted.
            if (((char) ((byte) charArray[i2])) != charArray[i2]) {
                i++;
            }
        }
        return i;
    }

    /**
     * Replaces the fourth to seventh characters, e.g. 13812345678 gives 138****5678; null, empty,
     * or input of seven characters or fewer comes back unchanged.
     */
    public static String maskPhoneNumber(String str) {
        if (!TextUtils.isEmpty(str) && str.length() > 7) {
            return str.substring(0, 3) + "****" + str.substring(7, str.length());
        }
        return str;
    }

    /**
     * Keeps the first three characters and everything from index 14 on, replacing eleven in
     * between; input of fourteen characters or fewer comes back unchanged.
     */
    public static String maskIdNumber(String str) {
        if (!TextUtils.isEmpty(str) && str.length() > 14) {
            return str.substring(0, 3) + "***********" + str.substring(14, str.length());
        }
        return str;
    }

    public static String maskFirstChar(String str) {
        if (TextUtils.isEmpty(str) || str.length() < 1) {
            return str;
        }
        // Only the first character is replaced, e.g. abc gives *bc and a single character gives *.
        return "*" + str.substring(1, str.length());
    }

    /**
     * Parses the string as cents, e.g. 250 gives 2.50; null or non-numeric input throws inside the
     * try and yields the empty string.
     */
    public static String parseCentsToYuan(String str) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String str2 = "";
        try {
            return decimalFormat.format(Double.valueOf(str).doubleValue() / 100.0d);
        } catch (Exception unused) {
            return str2;
        }
    }

    public static String lastFourChars(String str) {
        String str2 = "";
        try {
            // Shorter input is returned whole, e.g. 1234567 gives 4567 and abc gives abc; null
            // throws inside the try and yields the empty string.
            return str.length() >= 4 ? str.substring(str.length() - 4, str.length()) : str;
        } catch (Exception unused) {
            return str2;
        }
    }

    public static String removeAllWhitespace(String input) {
        // Removes spaces, tabs and newlines. Unlike removeSpaces, null is not handled here.
        return input.replaceAll("\\s*", "");
    }
}
