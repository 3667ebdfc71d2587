/*
 * Maps each PMyEnRollEntity to a fresh MyCourseListItemView; the entity passed in is not used to
 * build the view, and no listener is wired.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.PMyEnRollEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.MyCourseListItemView;

import java.util.ArrayList;

public class MyEnrollListAdapter extends BaseListAdapter<PMyEnRollEntity> {

	public MyEnrollListAdapter(ArrayList<PMyEnRollEntity> data) {
		super(data);
	}

	@Override
	public BaseItemView<PMyEnRollEntity> getItemView(PMyEnRollEntity entity) {
		MyCourseListItemView itemView = new MyCourseListItemView(AppContext.context);
		return itemView;
	}
}
