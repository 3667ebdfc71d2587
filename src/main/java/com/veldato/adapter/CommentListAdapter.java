/*
 * Adapts PMyCommentEntity items to CommentCourseItem views through BaseListAdapter. Each created
 * view receives the current CommentActionListener, and delItemById removes one comment by its id.
 */
package com.veldato.adapter;

import android.content.Context;

import com.veldato.entity.PMyCommentEntity;
import com.veldato.listener.CommentActionListener;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.CommentCourseItem;

import java.util.ArrayList;

/**
 * 评价列表适配器
 */
public class CommentListAdapter extends BaseListAdapter<PMyCommentEntity>{
	private Context context;
	private CommentActionListener listener;
	
	public CommentListAdapter(Context _context,ArrayList<PMyCommentEntity> _list){
		super(_list);
		this.context = _context;
	}
	
	@Override
	public BaseItemView<PMyCommentEntity> getItemView(PMyCommentEntity data) {
		// The listener is read when a view is made, so setItemListener must be called before rows
		// are created for those rows to receive it.
		CommentCourseItem itemView = new CommentCourseItem(context);
		itemView.setItemListener(listener);
		return itemView;
	}
	
	public void setItemListener(CommentActionListener _listener){
		this.listener = _listener;
	}
	
	/**
	 * Scans from the start, removes only the first entity whose id matches, and then stops; with
	 * no match the list is unchanged. The count is taken before removal, and the break stops the
	 * loop before it can index past the shortened list.
	 */
	public void delItemById(int id){
		int count = getCount();
		for(int i=0;i < count;i++){
			PMyCommentEntity entity = (PMyCommentEntity) getItem(i);
			if(entity != null && id == entity.id){
				removeItem(entity);
				break;
			}
		}
	}
}
