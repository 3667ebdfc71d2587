/*
 * Renders each PMyLoanEntity as a new MyLoanListItem; no listener is attached, and the entity is
 * not used while building the view.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.PMyLoanEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.MyLoanListItem;

import java.util.ArrayList;

public class MyLoanAdapter extends BaseListAdapter<PMyLoanEntity> {

	public MyLoanAdapter(ArrayList<PMyLoanEntity> data) {
		super(data);
	}

	@Override
	public BaseItemView<PMyLoanEntity> getItemView(PMyLoanEntity entity) {

		return new MyLoanListItem(AppContext.context);
	}

}
