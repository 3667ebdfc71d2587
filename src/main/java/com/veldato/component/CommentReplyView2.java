/*
 * Lists a comment's replies by adding one CommentReplyItem per reply to a plain LinearLayout. Each
 * item gets the comment's list position, this view's top, and the current listener. Because each
 * item copies the listener when it is built, setListener must be called before setData for items
 * to report taps.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldato.async.AppContext;
import com.veldato.entity.PCommentReplyEntity;
import com.veldato.listener.CommentActionListener;
import com.dalbevio.R;

import java.util.List;

public class CommentReplyView2 extends RelativeLayout {

	private LinearLayout replyContainer;
	private CommentActionListener listener;
	private final String TAG = "CommentReplyView2";
	
	public CommentReplyView2(Context context) {
		super(context);
		initView();
	}
	
	public CommentReplyView2(Context context, AttributeSet attr, int i) {
		super(context, attr, i);
		initView();
	}
	
	public CommentReplyView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView(){
		LayoutInflater mInflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Uses the same comment_reply layout as CommentReplyView, but looks up the layout_reply
		// container instead of the list.
		mInflater.inflate(R.layout.comment_reply,this, true);
		replyContainer = (LinearLayout) findViewById(R.id.layout_reply);
	}
	
	public void setData(List<PCommentReplyEntity> replies, final int position){
		// Clears earlier items first, so repeated calls replace the replies rather than append to
		// them.
		if(replyContainer != null && replyContainer.getChildCount() > 0){
			replyContainer.removeAllViews();
		}
		if(replies != null && replies.size() > 0){
			for(int i = 0; i < replies.size(); i++){
				CommentReplyItem replyItem = new CommentReplyItem(getContext());
				// Every item receives the same position, the comment's index, not its own index
				// within replies.
				replyItem.setData(replies.get(i), position, getTop());
				replyItem.setListener(listener);
				replyContainer.addView(replyItem);
			}
		}
	}
	

	/**
	 * Affects only items built by later setData calls. Existing items keep the listener they were
	 * given.
	 */
	public void setListener(CommentActionListener listener) {
		this.listener = listener;
	}
}
