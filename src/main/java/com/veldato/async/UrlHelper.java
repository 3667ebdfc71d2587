/*
 * Builds request and share URLs for courses, schools, loans and a Q&A page, mostly by appending a
 * path or id to a base address that DevEnvironment picks by index or host. It also hands out
 * increasing numbers from a shared static counter. Each method is an independent static call, so
 * no call order is required.
 */
package com.veldato.async;

import com.common.env.DevEnvironment;
import com.veldato.controller.LoginController;

/**
 * 网络请求url配置管理类
 */
public class UrlHelper {

	/**
	 * 学校描述地址
	 * @return
	 */
	public static final String getSchoolDescUrl(String path){
		// Index 0 selects the base address, and path is joined to it directly with no separator
		// added.
		return DevEnvironment.getInstance().getRefer(0) + path;
	}
	
	/**
	 * 本产品与用户的用户合同
	 * @return
	 */
	public static final String getLoanProtolUrl(){
		return "http://www.course-app.example/html/contract_h5/contract_tan.html?_t=" + System.currentTimeMillis();
	}
	
	/**
	 * 课程分享的url规则
	 * @param cid
	 * @return
	 */
	public static final String getH5ShareCourseDetail(String cid){
		String url = "http://m.course-app.example/course/detail-{id}.html";
		// Every "{id}" in the template is replaced, so cid "42" ends in detail-42.html.
		return url.replace("{id}", cid);
	}
	
	/**
	 * 学校分享的url规则
	 * @param sid
	 * @return
	 */
	public static final String getH5ShareSchoolDetail(String sid){
		String url = "http://m.course-app.example/baseschool/detail-{id}.html";
		return url.replace("{id}", sid);
	}
	
	/**
	 * h5课程详情
	 * @return
	 */
	public static final String getH5CourseDetail(String cid){
		String url = DevEnvironment.getInstance().getRefer(0) + "/app/apiv20/getdesp?cid=" + cid;
		return url;
	}
	
	/**
	 * h5学校详情
	 * @return
	 */
	public static final String getH5SchoolDetail(String sid){
		String url = DevEnvironment.getInstance().getRefer(0) + "/app/apiv20/getdesp?sid=" + sid;
		return url;
	}
	
	/**
	 * h5贷款详情
	 * @return
	 */
	public static final String getH5LoanDetail(String lid){

		String url = DevEnvironment.getInstance().getRefer(2) + "/app/apploan/getdetail?lid=" + lid;
		
		// The login cookie text is appended after the lid parameter, with "&" as the separator.
		url += "&" + LoginController.getInstance().getH5Cookie();
		
		return url;
	}

	/**
	 * 获取我的信息页 问答列表url
	 * @return
	 */
	public static final String getMyInfoQaListUrl(){
		String url = DevEnvironment.getInstance().getHost("http://pay.course-app.example") + "/app/apploan/question";
		return url;
	}
	
	
	public static int seqNo = 200;
	public static volatile boolean ready = true;
	
	public static final int getSeqNo(){
		// The counter is incremented before it is returned, so from 200 the first call gives 201
		// and the next gives 202.
		return (seqNo = seqNo + 1);
	}
	
	
}
