/*
 * Serializable first-level category with string ids, three logo variants and int type, weight and
 * status. Unlike PCate2Entity, it holds a parent list and a single child.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.List;

public class PCate1Entity implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;                 	//分类id
	public String pid;                 	//父类id
	public String tradeid;              //行业id
	public String logo;
	public String s_logo;
	public String m_logo;
	public String name;                 //名称
	public int type;                    //1  节目， 0 标签
	public int seq;                     //权重
	public int status;                  //是否可用
	public List<PParentEntity> parent;	//父分类信息
	public PChildEntity child;			//子分类信息


}
