/*
 * Serializable filter option in which title, begin, end, key and condition are all strings.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 *
 * <p><b>课程搜索过滤</b></p>
 *
 */
public class PDisPriScor implements Serializable {
	private static final long serialVersionUID = 7831196229253578956L;

	public String title;
	public String begin;
	public String end;
	public String key;
	public String condition;

}
