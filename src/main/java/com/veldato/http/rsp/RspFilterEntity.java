/*
 * Parses the filter-menu response into the nested RspFilterCourseList, which holds the area list,
 * the user's current area and the user's current category.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PAreaItem;
import com.veldato.entity.PCatEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:获取筛选列表菜单
 */
public class RspFilterEntity extends RspBaseEntity {

	private RspFilterCourseList mEntity;

	public RspFilterEntity(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}

	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray, boolean hasArray) {
		// Prints the value held before this parse, which is null on a fresh instance.
		Logger.debug(logTag, "[parseData] mEntity:" + mEntity);

		Gson gson = new Gson();
		mEntity = gson.fromJson(jsonObj.toString(), RspFilterCourseList.class);
	}

	/**
	 * Gson fills these fields by name, so area, user_area and user_cate must match the response
	 * keys; any key that is missing leaves its field null.
	 */
	public static class RspFilterCourseList implements Serializable {
		private static final long serialVersionUID = 1L;
		public ArrayList<PAreaItem> area;// 地区列表
		public PAreaItem user_area;// 用户当前地址
		public PCatEntity user_cate;// 用户当前分类
	}
}
