/*
 * List adapter for MsgEntity messages; BaseListAdapter keeps the items, and each row view is a new
 * AdviceItemView built on the application context.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.MsgEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.AdviceItemView;

import java.util.ArrayList;

public class AdviceAdapter extends BaseListAdapter<MsgEntity> {

	public AdviceAdapter(ArrayList<MsgEntity> items) {
		super(items);
	}

	/**
	 * The item argument is not used, so every message gets the same kind of row view.
	 */
	@Override
	public BaseItemView<MsgEntity> getItemView(MsgEntity paramT) {
		return  new AdviceItemView(AppContext.context);
	}
}
