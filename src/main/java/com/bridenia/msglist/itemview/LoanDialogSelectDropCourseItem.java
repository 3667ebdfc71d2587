/*
 * Shows one row of a reason list: a ToggleEntity's name beside a check image whose background
 * shows whether the entity is enabled. onInflate binds the two views and setMsg fills them. The
 * row registers no click handling of its own.
 */
package com.bridenia.msglist.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.entity.ToggleEntity;
import com.bridenia.msglist.base.LoanBaseItemView;

public class LoanDialogSelectDropCourseItem extends LoanBaseItemView<ToggleEntity> {
    private Context context;
    private TextView reasonView;
    private ImageView checkView;
    private ToggleEntity entity;
    public LoanDialogSelectDropCourseItem(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public ToggleEntity getMsg() {
        return entity;
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_instalment_drop_course_item, this, true);
        reasonView= (TextView)this.findViewById(R.id.loan_instalment_drop_course_item_reason);
        checkView = (ImageView)this.findViewById(R.id.loan_instalment_drop_course_item_imgselect);
    }

    @Override
    public void setMsg(ToggleEntity msg) {
        // Stores the entity for getMsg before touching the views, and dereferences msg without a
        // null check.
        this.entity = msg;
        reasonView.setText(msg.name);
        // The check image is switched through its background resource rather than its image
        // source. Both branches set it, so the state from the previous bind never lingers.
        if(msg.enabled) {
            checkView.setBackgroundResource(R.drawable.loan_pic_ablum_flag_selected);
        } else {
            checkView.setBackgroundResource(R.drawable.loan_pic_ablum_flag_nor);
        }
    }
}
