/*
 * Serializable area node; parentid points at a parent area's areaid, so the items form a tree.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PAreaItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;                 // 区域名称
	public int areaid;                 	// 区域id
	public int vieworder;
	public String joinname;
	public int parentid;                // 父区域id


}
