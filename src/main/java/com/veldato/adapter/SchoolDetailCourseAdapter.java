/*
 * List adapter for the courses on a school's detail page; BaseListAdapter keeps the items, and
 * each row is a new SchoolDetailCourseItem on the application context.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.SchoolCourseEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.SchoolDetailCourseItem;

import java.util.ArrayList;

/**
 * 学校详情开设课程adapter
 */
public class SchoolDetailCourseAdapter extends BaseListAdapter<SchoolCourseEntity> {

	/**
	 * 默认构造函数，传入列表.<br/>
	 */
	public SchoolDetailCourseAdapter(ArrayList<SchoolCourseEntity> n) {
		super(n);
	}

	/**
	 * 构造单个列表项view . <br/>
	 */
	@Override
	public BaseItemView<SchoolCourseEntity> getItemView(SchoolCourseEntity param) {
		// The course argument is not used; every row gets the same view class.
		return new SchoolDetailCourseItem(AppContext.context);
	}

}
