/*
 * Copies the server's paging block into a PPageEntity and derives the row range and the has-next
 * flag.
 */
package com.bridenia.util;

import com.bridenia.entity.LoanPLimitEntity;
import com.bridenia.entity.PPageEntity;

/**
 * 分页: turns the server's limit block into the list's page flag.
 */
public class PageUtil {

	/**
	 * Page p of ps rows, total rows, and hasnext 1 while page is before total_page. null for a
	 * null limit.
	 */
	public static PPageEntity getPage(LoanPLimitEntity limit) {
		if (limit == null) {
			return null;
		}
		PPageEntity page = new PPageEntity();
		page.p = limit.page;
		page.ps = limit.pagesize;
		page.total = limit.total;
		// begin is the zero-based first row: page 3 of 20 rows gives 40. Page 0 or below counts as
		// page 1. The product is taken as long.
		page.begin = (long) Math.max(0, limit.page - 1) * limit.pagesize;
		// end stops at total: page 3, size 20, total 45 gives 45, not 60.
		page.end = (int) Math.min(limit.total, page.begin + limit.pagesize);
		page.hasnext = limit.page < limit.total_page ? 1 : 0;
		return page;
	}
}
