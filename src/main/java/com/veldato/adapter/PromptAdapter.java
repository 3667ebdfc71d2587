/*
 * List adapter that builds a PromptItemView for each prompt entry and gives every new view the
 * DialogButtonAdapter set through setListener.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.PPromptEntity;
import com.veldato.listener.DialogButtonAdapter;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.PromptItemView;

import java.util.List;

public class PromptAdapter extends BaseListAdapter {

	private DialogButtonAdapter listener;
	
	public PromptAdapter(List list) {
		super(list);
	}

	@Override
	protected BaseItemView getItemView(Object object) {
		PPromptEntity data = (PPromptEntity)object;
		return createItemView(data);
	}
	/**
	 * The view is created from the application context and keeps the listener held at creation
	 * time. A later call to setListener only reaches views built after it.
	 */
	protected BaseItemView<PPromptEntity> createItemView(PPromptEntity data) {
		PromptItemView itemView = new PromptItemView(AppContext.getContext());
		itemView.setListener(listener);
		return itemView;
	}
	public void setListener(DialogButtonAdapter listener) {
		this.listener = listener;
	}

}
