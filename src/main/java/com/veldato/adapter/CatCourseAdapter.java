/*
 * Adapts a list of PCatCourseEntity items into CatCourseItemView rows, handing each new row the
 * click listener held by the adapter.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.PCatCourseEntity;
import com.veldato.listener.ChildItemClickListener;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.CatCourseItemView;

import java.util.ArrayList;

public class CatCourseAdapter extends BaseListAdapter<PCatCourseEntity> {
	
	private ChildItemClickListener catClickListener;
	
	public CatCourseAdapter(ArrayList<PCatCourseEntity> data) {
		super(data);
	}

	@Override
	public BaseItemView<PCatCourseEntity> getItemView(PCatCourseEntity entity) {
		// The listener is copied into the row when the row is built, so setICatClickListener must
		// be called before rows are created; rows made earlier keep the old value, which may be
		// null.
		CatCourseItemView itemView=new CatCourseItemView(AppContext.context);
		itemView.setICatClickListener(catClickListener);
		return itemView;
	}
	public void setICatClickListener(ChildItemClickListener catClickListener) {
		this.catClickListener = catClickListener;
	}

}
