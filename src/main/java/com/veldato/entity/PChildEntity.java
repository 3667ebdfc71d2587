/*
 * Serializable leaf category. id and pid are longs and tradeid is an int, unlike the string ids in
 * PCate1Entity and PCate2Entity, so matching across them needs conversion.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PChildEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id;                 	//分类id
	public long pid;                 	//父类id
	public int tradeid;              //行业id
	public String logo;                 //logo
	public String s_logo;
	public String name;                 //名称
	public int type;                    //1  节目， 0 标签
	public int seq;                     //权重
	public int status;                  //是否可用

}
