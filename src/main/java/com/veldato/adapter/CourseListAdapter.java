/*
 * Adapts PCourseEntity items to CourseListItemView rows through BaseListAdapter, building each
 * view from the context given at construction.
 */
package com.veldato.adapter;

import android.content.Context;

import com.veldato.entity.PCourseEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.CourseListItemView;

import java.util.ArrayList;

/**
 * 课程列表适配器
 */
public class CourseListAdapter extends BaseListAdapter<PCourseEntity> {
	private Context context;
	
	public CourseListAdapter(Context _context,ArrayList<PCourseEntity> _list){
		super(_list);
		this.context = _context;
	}

	@Override
	public BaseItemView<PCourseEntity> getItemView(PCourseEntity data) {
		// A new view is made on every call; the data argument is not read here.
		return new CourseListItemView(context);
	}
}
