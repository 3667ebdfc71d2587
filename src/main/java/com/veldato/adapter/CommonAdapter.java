/*
 * List adapter for plain strings; BaseListAdapter keeps the items, and each row is a new
 * CommonItemView built on the application context.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.component.CommonItemView;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;

import java.util.ArrayList;

public class CommonAdapter extends BaseListAdapter {
    public CommonAdapter(ArrayList<String> items) {
        super(items);
    }

    protected BaseItemView<String> createItemView(String t) {
        BaseItemView<String> itemView;
        itemView = new CommonItemView(AppContext.context);
        return itemView;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * The item is cast to String, so a list holding another type throws ClassCastException here.
     */
    @Override
    protected BaseItemView getItemView(Object type) {
        return createItemView((String) type);
    }
}
