package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PCourseDetailEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to false when not set.
	 */
	public boolean isFocus;                    // "是否已关注 是:true",
	/**
	 * A float here, but a String in the list entities.
	 */
	public float score;                       // "score": "评分",
	public String listen_info;                 // "listen_info": "视频听课信息",
	public String listen_start;                 // "listen_start": "视频听课有效期开始时间",
	public String listen_end;             	// "listen_end": "视频听课有效期结束时间",
	/**
	 * A string where "0" means listening is allowed; null means the value was absent.
	 */
	public String is_listen;                      // "is_listen": "是否免费听课 0:可以听 1:不可以听",
	public String listen_once;             	// "listen_once": "课程比例可以听几次",
	public String listen_forever;             	// "listen_forever": "课程比例可以永远听几次",
	public String school_name;              	// "school_name": "机构名称",
	/**
	 * Absent values read as 0.0, a real coordinate, so check for it before placing a map marker.
	 */
	public double	school_lat;	                // "school_lat":"纬度",
	public double	school_lng;	                // "school_lng": "经度",
	public String	school_address;	           // "school_address": "地址",
	public String	school_phone;	              // "school_phone": "电话",
	public String num_try;             // "num_try": "试听数量",
	public String tuition_secret;          // "tuition_secret": "自己可以看到的学费",
	public String cate1;
	public String cate2;
	public String cid2;
	public ArrayList<PQuotaItem> quota;              // "quota": "报价",
	/**
	 * 0 not allowed, 1 allowed; an absent value reads as 0.
	 */
	public int can_loan;                      // "can_loan": "同机构分期信息 0:不可以分期 1:可以分期",
	public List<PMyCommentEntity> comment;                   // "comment": "评论列表",
	public ArrayList<PEvalItem> eval;  //评分列表

	public List<PCourseDetailCourseEntity> course_list;       // "course_list": "同机构课程列表",

	public String id;                   // "id": "课程id",
	public String sid;                  // "sid": "机构id",
	public String name;                 // "name": "名称",
	public String logo;                 // "logo": "图片",
	public String photos;             	// "photos": "","分割图片",
	public String small_photos;         // "small_photos": "", 分割小图片
	public String class_time;           // "class_time": "上课周期",
	public String ctime;                // "ctime": "创建时间",

	public String hour;                   // "hour": "课时",
	public String hour_remark;
	public int type;                   // "type": "1:普通课程",
	public String areaid;               // "areaid": "区域id",
	public String remark;               // "remark": "备注",
	public int status;                 // "status": "状态",
	public String desp;                 // "desp": "简介",
	public String short_desp;           // "short_desp": "简介限定字数",
	public int num_focus;             // "num_focus": "关注数",
	/**
	 * An int here, while PCourseDetailCourseEntity holds num_focus_desc as a String.
	 */
	public int num_focus_desc;          // "num_focus": "关注数描述",
	public int num_order;            // "num_order": "订单数",
	public String num_order_desc;         // "num_order": "订单数描述",
	public String o_tuition;             // "o_tuition": "原学费",
	public String tuition;              // "tuition": "学费",
	public String time_begin;           // "time_begin": "开课时间描述",
	public String ctime_desc;
	public int bid;                    // "bid": "机构分类 1小1初1高"

}
