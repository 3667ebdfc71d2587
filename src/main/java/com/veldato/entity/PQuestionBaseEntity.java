/*
 * Serializable question header with text, author, counters, picture lists, share url and a
 * client-side isFocus flag; list_order and status are strings here.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PQuestionBaseEntity implements Serializable {
	private static final long serialVersionUID = 8307075189028117071L;

	public String id;
	public String content;
	public String title;
	public String ctime;
	public String uid ;
	public String list_order;
	public int num_focus;
	public int num_view;
	public int num_note;
	public int num_reply;
	public String cateid;
	public String share_url;

	public String username;
	public String head_pic;

	public ArrayList<String> small_pic;
	public ArrayList<String> pic;

	public String status;
	public String ip;
	public String award_score;

	/**
	 * is_hot is an int flag, unlike the boolean isFocus below.
	 */
	public int is_hot;
	//针对 自定义的内容
	public boolean isFocus;


}
