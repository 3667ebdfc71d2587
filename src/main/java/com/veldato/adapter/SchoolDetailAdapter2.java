/*
 * Mixed-type list adapter that picks the item view from each ListItem's type code: 1 gives
 * SchoolDetailCourseItem2, 2 SchoolDetailInfoView, 3 SchoolDetailCommentItemView and 4
 * SchoolDetailOtherItemView. The comment views also receive the action listener and the course
 * entity held by the adapter.
 */
package com.veldato.adapter;

import android.content.Context;

import com.veldato.entity.VCourseSimpleEntity;
import com.veldato.listener.CommentActionListener;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseMixedListAdapter;
import com.veldato.msglist.base.ListItem;
import com.veldato.msglist.itemview.SchoolDetailCommentItemView;
import com.veldato.msglist.itemview.SchoolDetailCourseItem2;
import com.veldato.msglist.itemview.SchoolDetailInfoView;
import com.veldato.msglist.itemview.SchoolDetailOtherItemView;

import java.util.List;

public class SchoolDetailAdapter2 extends BaseMixedListAdapter {
	private CommentActionListener listener;
	private Context context;
	/**
	 * Course entity handed to each comment view when it is created.
	 */
	private VCourseSimpleEntity entity;

	public SchoolDetailAdapter2(Context context, List<ListItem> list) {
		super(list, 2);
		this.context = context;
	}
	@Override
    protected BaseItemView getItemView(Object object) {
		ListItem data = (ListItem)object;
        return createItemView(data);
    }

	public void setListener(CommentActionListener listener) {
		this.listener = listener;
	}

	protected BaseItemView<ListItem> createItemView(ListItem data) {
		BaseItemView hallView = null;
		int type = data.getType();
		// Any type code other than 1 to 4 makes this method return null.
		if (type == 1) {
			hallView = new SchoolDetailCourseItem2(context);
		} else if (type == 2) {
			hallView = new SchoolDetailInfoView(context);
		} else if (type == 3) {
			// Only comment views receive the listener and the entity, and both are read at
			// creation, so set them before the list is shown.
			hallView = new SchoolDetailCommentItemView(context);
			((SchoolDetailCommentItemView) hallView).setListener(listener);
			((SchoolDetailCommentItemView) hallView).setEntity(entity);
		} else if(type == 4) {
			hallView = new SchoolDetailOtherItemView(context);
		}
		return hallView;
	}

	public void setEntity(VCourseSimpleEntity entity) {
		this.entity = entity;
	}

}
