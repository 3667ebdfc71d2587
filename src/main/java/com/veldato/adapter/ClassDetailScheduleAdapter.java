/*
 * Builds a ClassDetailScheduleItemView for each schedule entry of a raw BaseListAdapter, passing
 * along the adapter's TextButtonListener.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.PClassDetailScheduleItemEntity;
import com.veldato.listener.TextButtonListener;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.ClassDetailScheduleItemView;

import java.util.ArrayList;

public class ClassDetailScheduleAdapter extends BaseListAdapter {

	private TextButtonListener itemClickListener;

	public ClassDetailScheduleAdapter(ArrayList<PClassDetailScheduleItemEntity> data) {
		super(data);
	}

	protected BaseItemView<PClassDetailScheduleItemEntity> createItemView(PClassDetailScheduleItemEntity entity) {
		// The listener is read when the view is constructed, so set it through
		// setItemClickListener before the list first renders; views built earlier keep the earlier
		// value.
		ClassDetailScheduleItemView itemView = new ClassDetailScheduleItemView(AppContext.getContext());
		itemView.setClickLisetener(itemClickListener);
		return itemView;
	}

	@Override
	protected BaseItemView getItemView(Object o) {
		// The base class is raw, so every list element must be a PClassDetailScheduleItemEntity or
		// this cast throws ClassCastException.
		PClassDetailScheduleItemEntity entity = (PClassDetailScheduleItemEntity)o;
		return createItemView(entity);
	}

	public void setItemClickListener(TextButtonListener itemClickListener){
		this.itemClickListener = itemClickListener;
	}
}
