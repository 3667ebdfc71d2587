/*
 * Untyped list adapter for LoanPSchProItemEntity rows. getItemView casts each entry and builds a
 * LoanDialogSchProItemView carrying the shared item listener. getItemByEntity finds a stored entry
 * that matches a given one.
 */
package com.bridenia.adapter;

import android.text.TextUtils;

import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LoanPSchProItemEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.msglist.base.LoanBaseItemView;
import com.bridenia.msglist.base.LoanBaseListAdapter;
import com.bridenia.msglist.itemview.LoanDialogSchProItemView;

import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class LoanSchProItemAdapter extends LoanBaseListAdapter{
	
	private DialogButtonListener itemListener;

	public LoanSchProItemAdapter(List list) {
		super(list);
	}
	
	protected LoanBaseItemView<LoanPSchProItemEntity> createItemView(LoanPSchProItemEntity entity) {
		LoanDialogSchProItemView itemView = new LoanDialogSchProItemView(AppGlobals.getContext());
		itemView.setIItemListener(itemListener);
		return itemView;
	}

	// Linear scan returning the first entry whose non-empty id or non-empty areaId equals the
	// query's; e.g. an entry with an empty id and areaId "a" matches a query with areaId "a".
	// Returns null for a null list or no match.
	public LoanPSchProItemEntity getItemByEntity(LoanPSchProItemEntity pSchProItemEntity) {
		List<LoanPSchProItemEntity> list = getList();
		if(list != null) {
			int lenght = list.size();
			for(int i=0; i<lenght; i++) {
				LoanPSchProItemEntity item = list.get(i);
				if(item != null) {
					if(!TextUtils.isEmpty(item.id) && item.id.equals(pSchProItemEntity.id)) {
						return item;
					}
					if(!TextUtils.isEmpty(item.areaId) && item.areaId.equals(pSchProItemEntity.areaId)) {
						return item;
					}
				}
			}
		}

		return null;
	}

	@Override
	protected LoanBaseItemView getItemView(Object obj) {
		// Every entry must be a LoanPSchProItemEntity; anything else fails this cast.
		LoanPSchProItemEntity entity = (LoanPSchProItemEntity) obj;
		return createItemView(entity);
	}

	public void setIItemListener(DialogButtonListener iItemListener) {
		this.itemListener = iItemListener;
	}
}
