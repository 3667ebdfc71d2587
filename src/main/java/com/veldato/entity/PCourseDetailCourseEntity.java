package com.veldato.entity;

import java.io.Serializable;

/**
 *
 * <p><b>课程搜索列表</b></p>
 *
 */
public class PCourseDetailCourseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public int status;                     // "status": "状态"
	public String address;               // "address": "地址"
	public String areaid;                   // "areaid": "区域id"
	/**
	 * Absent coordinates read as 0.0, which is a valid point, so absence cannot be told apart from
	 * it.
	 */
	public double lat;                     // "lat": 纬度
	public double lng;                     // "lng": 经度
	public String phone;                   // "phone": "机构电话"
	public String cate1;                   // "cate1": "分类一数量",
	public String cate2;                   // "cate2": "分类二数量",

	public String school_logo;                  // "school_logo": "机构logo",
	public String school_banner;                // "school_banner": "机构头图",
	public String school_name;                  // "school_name":"机构名字",
	public String school_areaid;                // "school_areaid":"机构地址区域id",
	public String school_ctime;                 // "school_ctime":"创建时间",
	public int school_status;                // "school_status":"状态",
	/**
	 * Only 1 allows installments; 0 or any other value means not allowed.
	 */
	public int school_can_loan;              // "school_can_loan": "分期状态 1:可以分期"
	public int school_num_focus;             // "school_num_focus": "关注数"

	public String id;                   // "id": "课程id"
	public String sid;                  // "sid": "机构id"
	/**
	 * Same rule as school_can_loan, but for the course itself.
	 */
	public int can_loan;                // "can_loan": "分期状态 1:可以分期"
	public int num_focus;               // "num_focus": "关注数"
	public int num_course;               // "num_course": "课程数"
	/**
	 * The _desc strings are display forms of the int counts, so keep each pair in step.
	 */
	public String num_focus_desc;               // "num_focus": "关注数格式化"
	public int num_order;              // "num_order": "订单数"
	public String num_order_desc;              // "num_order": "订单数格式化"
	public String ctime;                  // "ctime": "创建时间"
	public String hour;                  // "hour": "时长"
	public String name;                  // "name": "课程名字"
	public String o_tuition;              // "o_tuition": "原学费"
	public String tuition;               // "tuition": "学费"
	public String logo;                  // "logo": "logo"
	/**
	 * Comma-separated list; an empty string splits into one empty entry.
	 */
	public String photos;                 // "photos": ","分割图片"
	public String small_photos;           // "small_photos": ","分割小图"
	public String score;                  // "score": "介绍"
	public int num_teacher;          	 // "num_teacher": "课程有几位老师"
	public String index_name;                 // "index_name": "索引"

}
