package com.veldato.entity;

import java.io.Serializable;

/**
 * <b>真正的回复实体类</b>
 */
public class PCommentReplyEntity implements Serializable {
	private static final long serialVersionUID = 777L;

	public String id;               // id
	public String username;         // 被回复人的名字
	public String reply_name;       // 回复人的名字
	public String reply_id;         // 回复人id
	public String uid;         	    //  被回复人id
	/**
	 * 1 comment, 2 reply; 0 means the value was absent.
	 */
	public int otype;               //1：评论， 2：回复
	public String question_id;      // 问答id
	public String oid;              //回复id
	public String content;          // 评论内容
	public String ctime;            // 评论时间
	public int num_up;            // 支持数量

}
