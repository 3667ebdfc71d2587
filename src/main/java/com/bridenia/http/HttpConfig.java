/*
 * Chooses the base URL for each host slot: a system property, when set, wins over everything;
 * otherwise the row of the current dev type in HOSTS is used. changeDev picks that row for all
 * later getRefer calls through the one shared instance.
 */
package com.bridenia.http;

import android.text.TextUtils;

import com.common.env.DevEnvironment;

/**
 * 贷款模块的服务器地址表. Holds the base URL of each host slot for the dev type in use (index as
 * AppGlobals.setDevType passes it: official 0, dev2 1, test 2, test3 3, test4 4, pre 5). Slot 0 is
 * the loan API, slot 1 the H5 pages, slot 2 the loan and pay server that ApiRoutes and the
 * request paths use. No trailing slash.
 * <p>
 * The system property {@link #SERVER_PROPERTY} (the app's one host setting, e.g.
 * http://127.0.0.1:18080) overrides every slot of every dev type.
 */
public class HttpConfig {

	/** The app's one host setting, read through the course app's host table constant. */
	public static final String SERVER_PROPERTY = DevEnvironment.SERVER_PROPERTY;

	/**
	 * Rows are indexed by dev type, and each must keep three columns in slot order; changeDev
	 * bounds its index by the row count.
	 */
	private static final String[][] HOSTS = {
			{ "http://api.loanapp.example", "http://h5.loanapp.example", "http://pay.loanapp.example" },
			{ "http://dev2.api.loanapp.example", "http://dev2.h5.loanapp.example", "http://dev2.pay.loanapp.example" },
			{ "http://test.api.loanapp.example", "http://test.h5.loanapp.example", "http://test.pay.loanapp.example" },
			{ "http://test3.api.loanapp.example", "http://test3.h5.loanapp.example", "http://test3.pay.loanapp.example" },
			{ "http://test4.api.loanapp.example", "http://test4.h5.loanapp.example", "http://test4.pay.loanapp.example" },
			{ "http://pre.api.loanapp.example", "http://pre.h5.loanapp.example", "http://pre.pay.loanapp.example" } };

	private static HttpConfig instance;

	/**
	 * Volatile, so a change made on one thread is seen by requests built on another.
	 */
	private volatile int devType = 0;

	private HttpConfig() {
	}

	/**
	 * Synchronized, so concurrent first calls still share a single instance.
	 */
	public static final synchronized HttpConfig getInstance() {
		if (instance == null) {
			instance = new HttpConfig();
		}
		return instance;
	}

	/** Switches every slot to dev type idx; an unknown index means official (0). */
	public void changeDev(int idx) {
		devType = (idx >= 0 && idx < HOSTS.length) ? idx : 0;
	}

	public int getDevType() {
		return devType;
	}

	/** Base URL of slot index (0, 1 or 2; others fall back to 2), without a trailing slash. */
	public String getRefer(int index) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (!TextUtils.isEmpty(server)) {
			while (server.endsWith("/")) {
				server = server.substring(0, server.length() - 1);
			}
			return server;
		}
		String[] row = HOSTS[devType];
		// An out-of-range index falls back to slot 2, so getRefer(7) returns the pay-server column
		// of the current row.
		return row[index >= 0 && index < row.length ? index : 2];
	}
}
