/*
 * Builds a MyClassItemView for each PMyClassEntity and attaches the adapter's TextButtonListener
 * to it.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.PMyClassEntity;
import com.veldato.listener.TextButtonListener;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.MyClassItemView;

import java.util.ArrayList;

public class MyClassAdapter extends BaseListAdapter {
    /**
     * Copied into each view at creation, so set it before the list builds its views; later changes
     * do not reach views that already exist.
     */
    private TextButtonListener listener;

    public MyClassAdapter(ArrayList<PMyClassEntity> datas) {
        super(datas);
    }

    protected BaseItemView<PMyClassEntity> createItemView(PMyClassEntity entity) {
        BaseItemView itemView = new MyClassItemView(AppContext.getContext());
        ((MyClassItemView) itemView).setClickListener(listener);
        return itemView;
    }

    @Override
    protected BaseItemView getItemView(Object msg) {
        return createItemView((PMyClassEntity) msg);
    }

    public void setItemClickListener(TextButtonListener listener) {
        this.listener = listener;
    }
}
