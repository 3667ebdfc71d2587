/*
 * Builds input filters for text fields. One filter drops any insertion that contains characters
 * from the listed ranges. Another keeps only characters from a given set, and telNumber packages
 * the digits-and-hyphen set as a filter array.
 */
package com.bridenia.filter;

import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilterUtils {

    public static InputFilter emojFilter() {
        return new InputFilter() {
            Pattern emojiPattern = Pattern.compile(
                    "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emojiPattern.matcher(source);
                // A single match rejects the whole inserted chunk, e.g. pasting text with one
                // matching character inserts nothing. Returning null keeps the input unchanged.
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };
    }

    // 描述: 过滤输入汉字等所有不合要求的内容.
    public static class AllowedCharsFilter extends LoginFilter.UsernameFilterGeneric {
        private String allowedChars;

        public AllowedCharsFilter(String allowedChars) {
            this.allowedChars = allowedChars;
        }

        @Override
        public boolean isAllowed(char c) {
            // LoginFilter calls this for each inserted character and drops those that return
            // false, e.g. typing 010-12a through telNumber keeps 010-12.
            if (allowedChars.indexOf(c) != -1) {
                return true;
            }
            return false;
        }
    }

    public static InputFilter[] telNumber() {
        InputFilter[] filters = {
                new AllowedCharsFilter("0123456789-")
        };
        return filters;
    }
}
