/*
 * Serializable city entry whose ids and order are all strings. vIsSelect is a selection flag that
 * is false by default.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 *
 * <p><b>城市</b></p>
 *
 */
public class PCityEntity implements Serializable {
	private static final long serialVersionUID = 7293632677115221826L;

	public String name;

	public String areaid;

	public String vieworder;          // 排序

	public String joinname;

	public String parentid;     // 0：省 1：市

	public boolean vIsSelect;


}
