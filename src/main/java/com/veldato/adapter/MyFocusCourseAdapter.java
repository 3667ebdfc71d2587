/*
 * Renders followed courses as one MyFocusCourseListItem per PFocusCourseEntity, building a new
 * view on each call and attaching no listener.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.PFocusCourseEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.MyFocusCourseListItem;

import java.util.ArrayList;

public class MyFocusCourseAdapter extends BaseListAdapter<PFocusCourseEntity> {
	
    public MyFocusCourseAdapter(ArrayList<PFocusCourseEntity> data) {
		super(data);
	}

	@Override
	public BaseItemView<PFocusCourseEntity> getItemView(PFocusCourseEntity entity) {

		return new MyFocusCourseListItem(AppContext.context);
	}

}
