/*
 * Shows one answer or comment the user posted in a Q&A list, with its upvote count and a delete
 * action. onInflate inflates item_my_qa_reply and registers this view as click handler for the
 * upvote area and the delete label; setMsg casts the item to PMyQaItemEntity and writes the prefix
 * line, content, time and count. Clicks are forwarded to the listener set by setClickListener: the
 * upvote area calls doUp with no arguments, and the delete label calls delQa with this view, the
 * id and the bound entity.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.veldato.entity.PMyQaItemEntity;
import com.veldato.listener.QaActionListener;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.ListItem;
import com.dalbevio.R;

public class MyQaReplyItemView extends BaseItemView<ListItem> implements View.OnClickListener {

    private TextView replyView;
    private TextView contentView;
    private TextView timeView;
    private ImageView upImageView;
    private TextView upNumView;
    private LinearLayout upLayout;
    private TextView delView;

    private QaActionListener listener;
    private PMyQaItemEntity entity;
    public MyQaReplyItemView(Context context) {
        super(context);
    }

    @Override
    public PMyQaItemEntity getMsg() {
        return entity;
    }

    @Override
    public void onClick(View v) {
        // Without a listener both the upvote and delete clicks are dropped.
        if(listener == null){
            return ;
        }

        if(v == upLayout){
            listener.doUp();
        }

        if(v == delView){
            listener.delQa(this, entity.id, entity);
        }

    }

    @Override
    public void onInflate() {
        LayoutInflater layoutInflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.item_my_qa_reply, this, true);
        replyView = (TextView) findViewById(R.id.text_reply);
        contentView = (TextView) findViewById(R.id.text_content);
        timeView = (TextView) findViewById(R.id.text_time);
        upImageView = (ImageView) findViewById(R.id.img_up);
        upNumView = (TextView) findViewById(R.id.text_up_num);
        upLayout = (LinearLayout) findViewById(R.id.layout_question_up);
        upLayout.setOnClickListener(this);

        delView = (TextView) findViewById(R.id.text_del);
        delView.setOnClickListener(this);
    }

    public void setClickListener(QaActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMsg(ListItem msg) {
        entity = (PMyQaItemEntity) msg;

        // otype picks the prefix sentence: 1 for an answer to someone's question, 2 for a comment
        // on someone's answer; any other value leaves the line's text as it was.
        if(entity.otype == 1){
            replyView.setText("您回答了@" + entity.reply_name + "的问题：");
        }else if(entity.otype == 2){
            replyView.setText("您评论了@" + entity.reply_name + "的答案：");
        }
        contentView.setText(entity.content);
        timeView.setText(entity.ctime);
        // Appending an empty string turns the count into text, e.g. 12 shows as "12".
        upNumView.setText(entity.num_up + "");

    }

}
