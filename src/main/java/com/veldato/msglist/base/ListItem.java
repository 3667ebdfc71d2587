/*
 * A row that names its kind; equal getType values let rows share views.
 */
package com.veldato.msglist.base;

/**
 * A row of a BaseMixedListAdapter: its type picks the item view that shows it.
 */
public interface ListItem {
	int getType();
}
