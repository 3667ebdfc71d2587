/*
 * Pairs an image URL with a selection flag.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanVAblumItemEntity implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String url;
	public boolean isSelect;
}
