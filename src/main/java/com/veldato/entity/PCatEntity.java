/*
 * Serializable pair of first- and second-level category ids, both ints that stay 0 until set.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 *
 * <p><b>分类</b></p>
 *
 */
public class PCatEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int cate1id;                 // 分类id   一级分类id
	public int cate2id;                 // 分类id   二级分类id


}
