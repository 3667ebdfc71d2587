package com.bridenia.entity;

import java.io.Serializable;

public class PPageEntity implements Serializable{
	public int p;
	public int ps;
	public int total;
	public long begin;
	public int end;
	/**
	 * This flag is an int, not a boolean, so compare it as a number.
	 */
	public int hasnext;
}
