/*
 * Binds one entry of a province, city or area picker and reports taps to an AddressSelectListener.
 * onInflate inflates the row, finds its views and registers the row layout for clicks. setMsg then
 * picks the label, the arrow and the check mark state from the entity's flags. A tap passes the
 * bound entity to selectAddressItemClick.
 */
package com.bridenia.msglist.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.entity.LoanPSelectAddressItemEntity;
import com.bridenia.listener.AddressSelectListener;
import com.bridenia.msglist.base.LoanBaseItemView;

/**
 * 省份 list view 的 item view
 */
public class LoanSelectAddressItem extends LoanBaseItemView<LoanPSelectAddressItemEntity> implements View.OnClickListener {
    private Context context;
    private LoanPSelectAddressItemEntity msg;

    private TextView nameText;
    private ImageView selectImage;
    private ImageView arrowImage;
    private RelativeLayout itemLayout; //点击后的布局

    private AddressSelectListener listener;


    public LoanSelectAddressItem(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public LoanPSelectAddressItemEntity getMsg() {
        return msg;
    }


    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_select_address_province_item, this, true);
        nameText = (TextView) this.findViewById(R.id.loan_select_address_name); //name
        selectImage = (ImageView) this.findViewById(R.id.loan_img_select); //对钩标记
        arrowImage = (ImageView) this.findViewById(R.id.loan_select_address_arrow);
        itemLayout = (RelativeLayout) this.findViewById(R.id.loan_select_address_rl_item);
        itemLayout.setOnClickListener(this);
    }

    /**
     * isCity is checked before isArea: cities and areas show name, and all other entries show
     * joinname. Only the area branch hides the arrow, using INVISIBLE so the row width stays the
     * same. The check mark follows vIsSelect and is GONE when the entry is not selected.
     */
    @Override
    public void setMsg(LoanPSelectAddressItemEntity msg) {
        this.msg = msg;
        if(msg.isCity){
            nameText.setText(msg.name);
        }else if(msg.isArea){
            nameText.setText(msg.name);
            arrowImage.setVisibility(View.INVISIBLE);
        }else{
            nameText.setText(msg.joinname);
        }
        selectImage.setVisibility(this.msg.vIsSelect ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if(v == itemLayout){
            // While no listener has been set through setSelectAddressItemListener, taps on the row
            // are ignored.
            if(listener != null){
                listener.selectAddressItemClick(msg);
            }
        }
    }

    public void setSelectAddressItemListener(AddressSelectListener listener){
        this.listener = listener;
    }
}
