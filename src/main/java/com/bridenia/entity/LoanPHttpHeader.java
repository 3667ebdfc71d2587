/*
 * Holds the session cookie pair taken from a response header and extracts its value.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * The kz_vp session cookie the server sets; kz_vp holds the whole pair, e.g. "kz_vp=ab12", and is
 * sent back after the login cookie.
 */
public class LoanPHttpHeader implements Serializable {

	public String key = "Set-Cookie";
	public String kz_vp;

	public String key_kz_vp = "kz_vp";

	/** The value part of kz_vp ("ab12" for "kz_vp=ab12"), or "" when there is none. */
	public String parseVal() {
		// Splits on '='; a pair without '=', or with nothing after it, gives "".
		if (kz_vp == null) {
			return "";
		}
		String[] kzvps = kz_vp.split("=");
		return kzvps.length > 1 ? kzvps[1] : "";
	}
}
