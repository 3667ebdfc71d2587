/*
 * Renders one reply line: the replier's name and the name being replied to, each tinted with the
 * reply color, followed by the content. Tapping the text reports the reply's user, object and id,
 * plus the list position and this view's bottom edge, to a CommentActionListener. setData must run
 * before a tap, because onClick reads replyData.
 */
package com.veldato.component;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.ViewUtils;
import com.veldato.async.AppContext;
import com.veldato.entity.PCommentReplyEntity;
import com.veldato.listener.CommentActionListener;
import com.dalbevio.R;

public class CommentReplyItem extends LinearLayout implements View.OnClickListener {

	private TextView replyText;
	private PCommentReplyEntity replyData;
	private CommentActionListener listener;
	private int position;
	private int top;
	
	public CommentReplyItem(Context context) {
		super(context);
		initView();
	}
	
	public CommentReplyItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView(){
		LayoutInflater mInflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.comment_reply_item,this, true);
		replyText = (TextView) findViewById(R.id.text_reply);
		replyText.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(listener != null && v == replyText){
			ViewUtils.getRectBlock(this);
			// The last argument is this view's bottom edge within its parent, as of the tap.
			listener.replyItemClick(replyData.username, replyData.oid, replyData.otype, replyData.id, position, getBottom());
		}
		
	}

	/**
	 * username and reply_name must be non-null, since their lengths are read below.
	 */
	public void setData(PCommentReplyEntity data, int position, int top){
		this.position = position;
		this.top = top;
		this.replyData = data;
		String replyName = data.reply_name;
		String userName = data.username;
		// The text between the two names is two characters long, which the span offsets below
		// depend on.
		String fullStr = userName + "回复" + replyName + ":" + data.content;
		SpannableStringBuilder builder = new SpannableStringBuilder(fullStr);
		int fontColor = AppContext.getContext().getResources().getColor(R.color.qa_detail_replyColor);
		// A separate span object is needed because attaching the same span instance a second time
		// moves it instead of adding a copy.
		ForegroundColorSpan fcs_downLeft = new ForegroundColorSpan(fontColor);
        // 设置字体颜色
		builder.setSpan(new ForegroundColorSpan(fontColor), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// For example, username "ann" and reply_name "bo" color the ranges 0–3 and 5–7, skipping
		// the two-character connector at 3–5.
		int startPosition = userName.length() + 2;
		int endPosition = userName.length() + 2 + replyName.length();
		builder.setSpan(fcs_downLeft, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		replyText.setText(builder);
	}
	
	public void setListener(CommentActionListener listener) {
		this.listener = listener;
	}


}
