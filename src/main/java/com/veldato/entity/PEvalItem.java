/*
 * Serializable rating entry. otype selects what oid refers to (1 course, 2 school, 3 teacher, per
 * its comments). score is a double, and pic and quota hold attached image strings and PQuotaItem
 * entries, both null until set.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.List;

public class PEvalItem implements Serializable {
	private static final long serialVersionUID = 4862311034313528582L;
	
	public int id;                   // ID
	public int status;                   // 状态
	public int num_view;
	public int num_comment;
	public int oid;                   // otype =1 课程id课程id
	public int otype;                   // 1课程评分  2机构评分  3老师评分
	public int aid;                   // 分析师id
	public double score;                   // 分数
	public String title;                   // 标题
	public String subtitle;                   // 小标题
	public String analyst_name;                   // 分析师名称名称
	public String analyst_head_pic;                   // 分析师名称头像
	public String content;                   // 内容
	public String ctime;                   // 创建时间
	public String ctime_desc;                   // 创建时间描述
	
	public List<String> pic;
	public List<PQuotaItem> quota;

}
