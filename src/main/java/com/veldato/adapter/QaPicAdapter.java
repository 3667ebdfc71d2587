/*
 * List adapter for picked Q&A pictures, in which entries flagged isAddPic stand for the add button
 * rather than a picture. New pictures are inserted just before the last entry, and entries over a
 * limit are trimmed from the end. getPublishList returns the file paths of the non-add entries in
 * list order.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.VQAFileEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.QAPicItemView;

import java.util.ArrayList;
import java.util.List;

public class QaPicAdapter extends BaseListAdapter {

	public QaPicAdapter(ArrayList<VQAFileEntity> list) {
		super(list);
	}

	public List<String> getPublishList(){
		List<String> list = new ArrayList<String>();
		for(int i=0; i<getCount(); i++) {
			VQAFileEntity fileEntity = (VQAFileEntity) getItem(i);
			// Add-button entries carry no file to publish, so they are left out.
			if(!fileEntity.isAddPic) {
				list.add(fileEntity.filePath);
			}
		}
		return list;
	}

	@Override
	protected BaseItemView getItemView(Object object) {
		VQAFileEntity data = (VQAFileEntity)object;
		return createItemView(data);
	}

	protected BaseItemView<VQAFileEntity> createItemView(VQAFileEntity data) {
		QAPicItemView itemView = new QAPicItemView(AppContext.context);
		return itemView;
	}

	/**
	 * Removes at most one item, the last. For example, with a limit of 9, ten items drop to nine,
	 * while eleven items drop only to ten.
	 */
	public void checkMaxCnt(int maxShowCnt) {
		if (getCount() > maxShowCnt) {
			removeLastItem();
		}
	}

	private void removeLastItem() {
		VQAFileEntity fileEntity = (VQAFileEntity) getItem(getCount() - 1);
		removeItem(fileEntity);
	}

	/**
	 * 清除所有item
	 */
	public void clearAll() {
		if (getList() != null) {
			getList().clear();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 插入到添加项之前
	 */
	public void insertLastBefore(VQAFileEntity fileEntity) {
		List<VQAFileEntity> list = this.getList();
		if(list.size() > 0) {
			// Inserting at size-1 keeps the current last entry, such as the add button, at the
			// end; an empty list simply gets the entry appended.
			list.add(list.size()-1, fileEntity);
		}else {
			list.add(fileEntity);			
		}
		this.notifyDataSetChanged();
	}
}
