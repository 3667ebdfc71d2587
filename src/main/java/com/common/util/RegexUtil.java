package com.common.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 格式校验 of what users type on the account screens: mobile numbers, e-mail addresses and
 * passwords.
 */
public class RegexUtil {

	/** Mainland mobile numbers: 11 digits, 1 then 3-9 as the second digit. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private static final Pattern EMAIL = Pattern.compile(
			"^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** 6 to 16 visible ASCII characters (letters, digits, symbols; no spaces, no Chinese). */
	private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,16}$");

	public static boolean isMobileNO(String tel) {
		return !TextUtils.isEmpty(tel) && MOBILE.matcher(tel.trim()).matches();
	}

	public static boolean isEmail(String email) {
		return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
	}

	/** The rule the register and reset screens state: "请输入6-16位密码". */
	public static boolean isPwd(String pwd) {
		return pwd != null && PASSWORD.matcher(pwd).matches();
	}
}
