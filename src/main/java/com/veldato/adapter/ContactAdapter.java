/*
 * Shows each PhoneUserEntity as a ContactItemView; the list's elements must be PhoneUserEntity,
 * because getItemView casts them.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.PhoneUserEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.ContactItemView;

import java.util.ArrayList;

public class ContactAdapter extends BaseListAdapter  {
    public ContactAdapter(ArrayList<PhoneUserEntity> data) {
        super(data);
    }

    protected BaseItemView<PhoneUserEntity> createItemView(PhoneUserEntity entity) {
        // The entity is not used here; a bare view with no listener is returned.
        ContactItemView view = new ContactItemView(AppContext.getContext());
        return view;
    }

    @Override
    protected BaseItemView getItemView(Object o) {
        PhoneUserEntity entity = (PhoneUserEntity) o;
        return createItemView(entity);
    }
}
