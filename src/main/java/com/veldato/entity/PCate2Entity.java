/*
 * Serializable second-level category shaped like PCate1Entity, but with one parent and a list of
 * PChildEntity children. Its ids are strings, while PChildEntity uses longs.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.List;

public class PCate2Entity implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;                 	//分类id
	public String pid;                 	//父类id
	public String tradeid;              //行业id
	public String logo;                 //logo
	public String s_logo;
	public String m_logo;
	public String name;                 //名称
	public int type;                    //1  节目， 0 标签
	public int seq;                     //权重
	public int status;                  //是否可用
	public PParentEntity parent;		//父分类信息
	public List<PChildEntity> child;	//子分类信息

}
