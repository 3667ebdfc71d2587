/*
 * Shows one phone contact as a single line of name and phone numbers; onInflate must run before
 * setMsg.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.veldato.entity.PhoneUserEntity;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

public class ContactItemView extends BaseItemView<PhoneUserEntity> {

    /**
     * Entity last bound; getMsg returns it.
     */
    private PhoneUserEntity contact;

    private TextView titleText;

    public ContactItemView(Context context) {
        super(context);
    }

    @Override
    public PhoneUserEntity getMsg() {
        return contact;
    }

    @Override
    public void onInflate() {
        LayoutInflater inflate = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.itemview_contact_layout, this, true);
        titleText = (TextView)findViewById(R.id.txt_title);
    }

    @Override
    public void setMsg(PhoneUserEntity entity) {
        contact = entity;
        // The two names are joined with no separator: FirstName "Li" and LastName "Wei" with phone
        // text P give "LiWei : P".
        String contactInfo = contact.FirstName + contact.LastName +
                " : " + contact.getPhones();
        if(TextUtils.isEmpty(contactInfo)){
            titleText.setText("");
        }else{
            titleText.setText(contactInfo);
        }
    }
}
