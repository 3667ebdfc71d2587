/*
 * Builds Android input filters for text fields. AllowedCharsFilter keeps only the characters found
 * in its string, and telNumber wraps one that allows digits and hyphens. emojFilter rejects any
 * insertion that contains a character from its three ranges.
 */
package com.veldato.emoji;

import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilters {

    public static class AllowedCharsFilter extends LoginFilter.UsernameFilterGeneric {
        private String allowed;

        public AllowedCharsFilter(String allowed) {
            this.allowed = allowed; // 输入字符的白名单
        }

        @Override
        public boolean isAllowed(char c) {
            // A null allowed string throws here. LoginFilter drops each char that fails this test,
            // so typing "12a-3" into telNumber's filter yields "12-3".
            return this.allowed.indexOf(c) != -1;
        }
    }

    /**
     * 电话号码
     */
    public static InputFilter[] telNumber() {
        return new InputFilter[]{new AllowedCharsFilter("0123456789-")};
    }


    public static InputFilter emojFilter() {
        return new InputFilter() {
            Pattern pattern = Pattern.compile(
                    "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                // A single match anywhere in source empties the whole insertion, while returning
                // null keeps it unchanged.
                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        };
    }
}
