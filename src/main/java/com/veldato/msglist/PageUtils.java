/*
 * Works out which page number a list asks the server for next, from the page flag of the last
 * answer.
 */
package com.veldato.msglist;

import com.veldato.entity.PPageEntity;

/**
 * 分页: the page to ask for next.
 */
public class PageUtils {

	/**
	 * The page after the one described by page: 1 when there is none yet (a refresh), else p + 1.
	 * A page without p (0) is placed by its end index and page size, e.g. end 20, ps 10 → 3.
	 */
	public static int getNextPage(PPageEntity page) {
		if (page == null) {
			return 1;
		}
		int p = page.p;
		// A negative p is also recomputed; e.g. end 25, ps 10 gives p = 34 / 10 = 3, so page 4 is
		// asked for.
		if (p <= 0 && page.ps > 0 && page.end > 0) {
			p = (page.end + page.ps - 1) / page.ps;
		}
		// With no usable p, ps or end, p stays at or below 0 and the result is 1.
		return Math.max(p, 0) + 1;
	}
}
