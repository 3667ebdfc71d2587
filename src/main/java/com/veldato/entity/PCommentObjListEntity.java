/*
 * Serializable comment list: a total count, paging info and PMyCommentEntity items.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PCommentObjListEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int total;
	
	public PPageEntity page;
	
	public ArrayList<PMyCommentEntity> comment;
}
