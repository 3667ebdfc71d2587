/*
 * Shows news entries, building a NewsNormalItemView for every item regardless of its type, using
 * the Context passed to the constructor rather than AppContext.
 */
package com.veldato.adapter;

import android.content.Context;

import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseMixedListAdapter;
import com.veldato.msglist.base.ListItem;
import com.veldato.msglist.itemview.NewsNormalItemView;

import java.util.List;

public class NewsAdapter extends BaseMixedListAdapter {
    private Context context;
    public NewsAdapter(Context context, List<ListItem> list) {
        super(list, 1);
        this.context = context;
    }

    protected BaseItemView<ListItem> createItemView(ListItem entity) {
        BaseItemView itemView = null;
        int typeId = entity.getType();


        itemView = new NewsNormalItemView(context);

        return itemView;
    }

    @Override
    protected BaseItemView getItemView(Object msg) {
        return createItemView((ListItem) msg);
    }

}
