/*
 * Paging metadata: the current page, page size, item total and page count.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPLimitEntity implements Serializable {
	public int page;
	public int pagesize;
	public int total;
	public int total_page;
}
