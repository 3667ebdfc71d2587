/*
 * List item view that shows a loan intro entity as a picture, a title and a content text.
 * onInflate builds the layout and finds the three child views, and setMsg fills them. setMsg uses
 * those view fields, so it must run after onInflate.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.entity.LoanIntroEntity;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

public class LoanIntroItemView extends BaseItemView<LoanIntroEntity>{
    private LoanIntroEntity msg;
    private ImageView picView;
    private TextView titleView;
    private TextView contentView;

    @Override
    public LoanIntroEntity getMsg() {
        return msg;
    }

    public LoanIntroItemView(Context context) {
        super(context);
    }

    @Override
    public void setMsg(LoanIntroEntity msg) {
        this.msg = msg;
        picView.setImageDrawable(this.msg.picture);
        titleView.setText(this.msg.title);
        contentView.setText(this.msg.content);
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated layout to this view, so the findViewById calls below
        // can find its children.
        inflater.inflate(R.layout.loan_intro_item, this,true);
        picView = (ImageView) findViewById(R.id.img_pic);
        titleView = (TextView) findViewById(R.id.text_title);
        contentView = (TextView) findViewById(R.id.text_content);
    }

}
