/*
 * Serializable ad record in which every field is a String, so status holds "1" for active or "0"
 * for inactive as text. The fixed serialVersionUID keeps it steady across class changes.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 *
 * <p><b>广告</b></p>
 *
 */
public class PAdEntity implements Serializable {
	private static final long serialVersionUID = -7488851108276504954L;

	public String id;                    // "广告id",
	public String url;                 // "广告位URL",
	public String pic_url;                 // "图片地址",
	public String title;                 // "标题",
	public String desp;                 // "描述",
	public String status;                 // "状态", 1:有效， 0:无效
	public String ctime;                 // "创建时间",

}
