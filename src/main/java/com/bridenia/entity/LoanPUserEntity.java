package com.bridenia.entity;

import java.io.Serializable;

/**
 * Plain data holder. Every field is public, and unset fields keep Java's defaults of 0, false and
 * null.
 */
public class LoanPUserEntity implements Serializable
{
	/**
	 * Fixed serialVersionUID keeps earlier serialized copies readable when fields are added;
	 * changing it breaks that.
	 */
	private static final long serialVersionUID = 1L;
	public boolean isPwd;
	public long uid;                //用户UID
	public String memberid;         //用户名 (DT uid) 
	public String username;         //昵称
	public String regdate;		    //注册时间
	public String rdate;		    //回写时间
	public String head_pic;			//用户头像(缩略图)
	public String original_pic;     //用户原始头像
	public String authmobile;       //电话
	public String email;            //邮箱
	public int gender;   		    //性别，1男，0女
	public String icon;			    //头像
	public String introduce;	    //简介
	public int course_focus;        //0未关注, 1已关注
	public int school_focus;        //学校0未关注，1已关注
	public String groupid;		    //身份 1学员  5:职业导师  8:红人　  12:vip 　16:机构  60:学委
	public String groups;		    //二级身份 1或者null，老师：2，校方（学委）：60，机构：Y:1,Y:1为认证机构
	public long   school_id;        //所属的学校ID
	public int source;	 		    //0 dt用户; 1 QQ用户; 2 微信用户; 3 微博用户; 4 易信用户
	public int userstatus;		    //账号状态，-1用户异常,0用户正常,1用户冻结（资金盘用户）
	public boolean bindWX;	        //没有微信就是没有绑定，有就是绑定
	public boolean isSchoolAdmin;   //是否为校方/学委 true:是
	public boolean isKZAdmin;	    //是否为KZ管理员  true:是
	public int yz; 				    //教员学校认证状态 0未响应，-1未认证，1已通过，2已拒绝
	public int course_order;		//是否开通订阅课程功能
	
}
