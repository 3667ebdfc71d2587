/*
 * Renders each comment reply as one TextView line made of the username, the two-character word 回复,
 * the reply name, a colon and the content, with both names shown in the same highlight color. The
 * count and item lookups tolerate a null list, but getView reads the list and both name fields
 * without checks.
 */
package com.veldato.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.veldato.entity.PCommentReplyEntity;
import com.dalbevio.R;

import java.util.List;

public class CommentReplyAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private List<PCommentReplyEntity> replies=null;
	
	public CommentReplyAdapter(List<PCommentReplyEntity> replies){
		this.replies=replies;
		inflater=(LayoutInflater) AppContext.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		
		// A null list counts as empty.
		if(replies!=null){
			
			return replies.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int index) {
		// An index at or past the end yields null instead of throwing.
		if(replies!=null && index<replies.size()){
			return replies.get(index);
		}
		return null;
	}

	@Override
	public long getItemId(int id) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// A new row is inflated on each call; the view passed in for reuse is not used.
		View view = inflater.inflate(R.layout.comment_reply_item, null);
		PCommentReplyEntity entity=replies.get(paramInt);
		TextView text_reply = (TextView) view.findViewById(R.id.text_reply);
		String reply_name=entity.reply_name;
		String username=entity.username;
		String value=username+"回复"+reply_name+":"+entity.content;
		SpannableStringBuilder builder = new SpannableStringBuilder(value);  
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色  
		int color=AppContext.getContext().getResources().getColor(R.color.qa_detail_replyColor);
		ForegroundColorSpan usernameSpan = new ForegroundColorSpan(color);  
        ForegroundColorSpan replyNameSpan = new ForegroundColorSpan(color);  
        // Offsets follow the string built above: the username spans 0 to its length, and the reply
        // name starts two characters later, past 回复. Example: username ab and reply name cde give
        // spans 0 to 2 and 4 to 7.
        builder.setSpan(usernameSpan, 0, username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        builder.setSpan(replyNameSpan,username.length()+2,username.length()+2+reply_name.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   
         
        text_reply.setText(builder);
		return view;
	}

}
