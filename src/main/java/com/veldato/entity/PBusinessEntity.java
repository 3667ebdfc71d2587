/*
 * Serializable holder for a single area name, with a fixed serialVersionUID.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 *
 * <p><b>区域选择实体</b></p>
 *
 */
public class PBusinessEntity implements Serializable {
	private static final long serialVersionUID = 8161937569164119275L;
	
	public String name;                 // 区域名称

}
