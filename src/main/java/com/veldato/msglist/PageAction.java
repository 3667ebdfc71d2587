/*
 * Tells a list screen whether loaded rows replace or extend its rows.
 */
package com.veldato.msglist;

/**
 * What a page request was for: a refresh replaces the list with page 1, a load-more appends the
 * next page.
 */
public enum PageAction {
	TYPE_REFRESH,
	TYPE_LOAD_MORE
}
