/*
 * List adapter that creates one SearchQAItemView for each search result entry, built from the
 * application context.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.PQASearchEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.SearchQAItemView;

import java.util.ArrayList;

public class SearchQaAdapter extends BaseListAdapter {

	public SearchQaAdapter(ArrayList<PQASearchEntity> list) {
		super(list);
	}

	@Override
	protected BaseItemView getItemView(Object object) {
		PQASearchEntity data = (PQASearchEntity)object;
		return createItemView(data);
	}

	protected BaseItemView<PQASearchEntity> createItemView(PQASearchEntity data) {
		// The entry passed in does not affect the view that is built.
		SearchQAItemView searchQAItemView = new SearchQAItemView(AppContext.context);
		return searchQAItemView;
	}
}
