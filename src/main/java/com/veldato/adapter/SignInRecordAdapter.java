/*
 * List adapter for sign-in records; BaseListAdapter keeps the items, and each row is a new
 * SignInRecordItemView on AppContext's context.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.SignInEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.SignInRecordItemView;

import java.util.ArrayList;

public class SignInRecordAdapter extends BaseListAdapter {

    public SignInRecordAdapter(ArrayList<SignInEntity> items) {
        super(items);
    }


    protected BaseItemView<SignInEntity> createItemView(SignInEntity t) {
        BaseItemView<SignInEntity> itemView;
        itemView = new SignInRecordItemView(AppContext.getContext());
        return itemView;
    }

    /**
     * The item is cast to SignInEntity, so a list holding any other type throws
     * ClassCastException.
     */
    @Override
    protected BaseItemView getItemView(Object type) {
        return createItemView((SignInEntity) type);
    }
}
