/*
 * Serializable course summary that uses numeric types for most ids and counters. isFocus 1 means
 * followed and is_listen 0 means free listening. tuition_secret is a long, while tuition and
 * o_tuition are strings. num_order_desc and num_focus_desc are ints here, whereas
 * PCourseDetailEntity types num_order_desc as a String.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PCourseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public int isFocus;                 // 1关注过
	public int num_order;
	public int num_order_desc;
	public int num_focus;
	public int num_focus_desc;
	public long id;
	public long sid;
	public long bid;
	public int can_loan;                //  1 表示该课程同支持分期
	public int hour;
	public int status;
	public int type;
	public int areaid;
	public int cate1;
	public int cate2;
	public String name;
	public String logo;
	public String photos;
	public String small_photos;
	public String cid2;
	public String school;
	public String time_begin;
	public String remark;
	public String ctime;
	public String o_tuition;
	public String tuition;
	public long tuition_secret;
	public String score;
	public int is_listen;               //  0, // 是否免费听课 0:可以听 1:不可以听
	public int num_try;
}
