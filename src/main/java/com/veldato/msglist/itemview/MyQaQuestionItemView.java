/*
 * Shows one question the user asked in a Q&A list. onInflate inflates item_my_qa_question through
 * the application context and registers the delete label, and setMsg casts the list item to
 * PMyQaItemEntity and fills title, time and attached pictures. A delete click goes to the listener
 * from setClickListener together with this view and the bound entity, so both the listener and a
 * prior setMsg are needed for it to act. Without a listener, clicks do nothing.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.veldato.component.QAPicItem;
import com.veldato.entity.PMyQaItemEntity;
import com.veldato.listener.QaActionListener;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.ListItem;
import com.dalbevio.R;

import java.util.ArrayList;

public class MyQaQuestionItemView  extends BaseItemView<ListItem> implements View.OnClickListener {

    private TextView contentView;
    private TextView timeView;
    private TextView delView;
    private PMyQaItemEntity entity;
    private QaActionListener clickListener;
    private QAPicItem picView;
    public MyQaQuestionItemView(Context context) {
        super(context);
    }

    @Override
    public PMyQaItemEntity getMsg() {
        return entity;
    }

    @Override
    public void onClick(View v) {
        // No listener set means the delete click is dropped silently.
        if(clickListener == null){
            return ;
        }

        if(v == delView){
            // Passes this view so the listener can act on the row itself, plus the id and the
            // entity bound last.
            clickListener.delQa(this, entity.id, entity);
        }
    }

    @Override
    public void onInflate() {
        LayoutInflater layoutInflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.item_my_qa_question, this, true);
        contentView = (TextView) findViewById(R.id.text_content);
        picView = (QAPicItem) findViewById(R.id.commentPic_question);
        timeView = (TextView) findViewById(R.id.text_time);

        delView = (TextView) findViewById(R.id.text_del);
        delView.setOnClickListener(this);
    }

    public void setClickListener(QaActionListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setMsg(ListItem msg) {
        // The cast throws ClassCastException if the list hands in a different ListItem type.
        entity = (PMyQaItemEntity) msg;

        // An empty title or time leaves the view's current text unchanged.
        if(!TextUtils.isEmpty(entity.title)){
            contentView.setText(entity.title);
        }

        if(!TextUtils.isEmpty(entity.ctime)){
            timeView.setText(entity.ctime);
        }

        ArrayList<String> picList = entity.pic;
        ArrayList<String> smallPicList = entity.small_pic;
        // The picture strip shows only when both the full-size and thumbnail lists are non-null
        // and non-empty; e.g. three pictures with no thumbnails hides it.
        if(picList == null
            || picList.size() <= 0
                || smallPicList == null
                    || smallPicList.size() <= 0){
            picView.setVisibility(GONE);
        }else{
            picView.setVisibility(VISIBLE);
            picView.setData(picList, smallPicList);
        }
    }
}
