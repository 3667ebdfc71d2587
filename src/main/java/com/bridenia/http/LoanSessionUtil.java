/*
 * Returns the stored session cookie in a form the loan web pages can append attributes to.
 */
package com.bridenia.http;

import android.text.TextUtils;

import com.bridenia.manager.LoanController;

/**
 * 登录态: the session cookie the loan web pages get.
 */
public class LoanSessionUtil {

	/**
	 * The cookie of LoanController.getCookieInfo(), ending with ";" so that the callers can append
	 * the cookie attributes; "" without a session.
	 */
	public static String getLoginStatus() {
		String cookie = LoanController.getInstance().getCookieInfo();
		// The literal string "null" also counts as no session; otherwise "abc" becomes "abc;"
		// while "abc;" stays as it is.
		if (TextUtils.isEmpty(cookie) || "null".equals(cookie)) {
			return "";
		}
		cookie = cookie.trim();
		return cookie.endsWith(";") ? cookie : cookie + ";";
	}
}
