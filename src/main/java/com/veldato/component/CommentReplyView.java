/*
 * Lists a comment's replies in a NoScrollListView. setData installs a fresh CommentReplyAdapter
 * over the given list and keeps the same list. A row tap reads the reply at that position from the
 * kept list and reports it to the listener, with position and offset both passed as 0.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.veldato.adapter.CommentReplyAdapter;
import com.veldato.async.AppContext;
import com.veldato.entity.PCommentReplyEntity;
import com.veldato.listener.CommentActionListener;
import com.dalbevio.R;

import java.util.List;

public class CommentReplyView extends RelativeLayout {

	private CommentReplyAdapter adapter;
	private NoScrollListView listView;
	private CommentActionListener listener;
	/**
	 * The same list given to the adapter, so a row position can be used directly as an index into
	 * it.
	 */
	private List<PCommentReplyEntity> replies;
	private final String TAG = "CommentReplyView";
	
	public CommentReplyView(Context context) {
		super(context);
		initView();
	}
	
	public CommentReplyView(Context context, AttributeSet attr, int i) {
		super(context, attr, i);
		initView();
	}
	
	public CommentReplyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView(){
		LayoutInflater mInflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.comment_reply,this, true);
		// The comment_reply layout must hold a NoScrollListView under this id, or this cast fails.
		listView = (NoScrollListView) findViewById(R.id.listView_reply);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Ignores taps when no listener is set or the list is null or empty.
				if(listener != null && replies != null && replies.size() > 0){
					PCommentReplyEntity data = replies.get(position);
					listener.replyItemClick(data.username, data.oid, data.otype, data.id, 0, 0);
				}
			}
		});
	}
	
	/**
	 * Builds a new adapter on each call instead of refilling the old one. A null list reaches the
	 * adapter unchanged.
	 */
	public void setData(List<PCommentReplyEntity> replies){
		adapter = new CommentReplyAdapter(replies);
		listView.setAdapter(adapter);
		this.replies = replies;
	}

	public void setListener(CommentActionListener listener) {
		this.listener = listener;
	}
}
