/*
 * Shows one row of a selection dialog list. Its label comes from a different LoanPSchProItemEntity
 * field depending on mType, and it shows a check mark for the selected row and an optional arrow.
 * onInflate binds the row layout and makes the row container clickable. A tap passes the bound
 * entity to the listener from setIItemListener with the fixed code -1.
 */
package com.bridenia.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.entity.LoanPSchProItemEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.msglist.base.LoanBaseItemView;

public class LoanDialogSchProItemView extends LoanBaseItemView<LoanPSchProItemEntity> implements View.OnClickListener{

    private ImageView checkView;
    private ImageView arrowView;
    private RelativeLayout itemLayout;
    private TextView nameView;
    private LoanPSchProItemEntity msg;

    private DialogButtonListener listener;

    public LoanDialogSchProItemView(Context context) {
        super(context);
    }

    @Override
    public LoanPSchProItemEntity getMsg() {
        return msg;
    }

    @Override
    public void onClick(View v) {
        // Only itemLayout is registered in onInflate. The tap is dropped if no listener has been
        // set.
        if(v == itemLayout){
            if(listener != null){
                listener.btnOk(this.msg, -1);
            }
        }
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_select_address_province_item, this, true);
        itemLayout = (RelativeLayout)this.findViewById(R.id.loan_select_address_rl_item);
        itemLayout.setOnClickListener(this);
        nameView = (TextView)this.findViewById(R.id.loan_select_address_name);
        arrowView  = (ImageView)this.findViewById(R.id.loan_select_address_arrow);
        checkView = (ImageView)this.findViewById(R.id.loan_img_select);
    }

    public void setIItemListener(DialogButtonListener listener){
        this.listener = listener;
    }

    @Override
    public void setMsg(LoanPSchProItemEntity msg) {
        // Every visible part is rewritten on each bind: the label, the check mark and the arrow.
        this.msg = msg;
        int type = this.msg.mType;
        String name = "";
        // Cases 1 and 3 both read name, 0 reads areaName, and 2 reads universityName. Any other
        // mType leaves name as "", so the label is cleared.
        switch (type){
            case 0: //省市
                name = this.msg.areaName;
                break;
            case 1: //学校
                name = this.msg.name;
                break;
            case 2: //学校名称
                name = this.msg.universityName;
                break;
            case 3: //机构
                name = this.msg.name;
                break;
        }

        // A null or empty field for the chosen case also ends as an empty label rather than
        // keeping the old text.
        if(!TextUtils.isEmpty(name)){
            nameView.setText(name);
        }else{
            nameView.setText("");
        }

        if(this.msg.vIsSelected){
            checkView.setVisibility(VISIBLE);
        }else{
            checkView.setVisibility(GONE);
        }

        // Arrow visibility is independent of selection; a row can show both the check mark and the
        // arrow.
        if(this.msg.vIsShowArrow){
            arrowView.setVisibility(View.VISIBLE);
        }else{
            arrowView.setVisibility(View.GONE);
        }
    }
}
