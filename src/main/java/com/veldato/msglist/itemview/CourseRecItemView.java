/*
 * Shows one school course name in a dialog list, with a button that hands the whole entity to an
 * ObjectItemClickListener. onInflate must run before setMsg.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldato.entity.PSchCourSimpleEntity;
import com.veldato.listener.ObjectItemClickListener;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

/**
 * 类描述：大家都在看一下
 * 弹出框 内容为 学校课程列表
 */
public class CourseRecItemView extends BaseItemView<PSchCourSimpleEntity> implements View.OnClickListener{

    private PSchCourSimpleEntity entity;

    private TextView titleText;
    private TextView btnText;

    private ObjectItemClickListener listener;

    public CourseRecItemView(Context context) {
        super(context);
    }

    @Override
    public PSchCourSimpleEntity getMsg() {
        return entity;
    }

    @Override
    public void onClick(View view) {
        if(listener != null){
            // Only the button is wired to this handler. The listener gets the bound entity and -1
            // instead of a row position, and nothing happens while no listener is set.
            if(view == btnText){
                listener.onItemClick(entity,-1);
            }
        }
    }

    @Override
    public void onInflate() {
        LayoutInflater inflate = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.itemview_dialogcourse_rec_layout, this, true);
        titleText = (TextView)findViewById(R.id.txt_title);
        btnText = (TextView)findViewById(R.id.txt_btn);
        btnText.setOnClickListener(this);
    }

    public void setListener(ObjectItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMsg(PSchCourSimpleEntity entity) {
        // Only the name is displayed; the entity itself is kept for the click callback.
        this.entity = entity;
        String nameStr = this.entity.name;
        titleText.setText(nameStr);
    }
}
