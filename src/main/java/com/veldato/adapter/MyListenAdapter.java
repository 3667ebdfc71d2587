/*
 * Shows PMyListenEntity rows as MyListenItemView with a shared CancelListener, and removes an
 * entry by its cid.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.PMyListenEntity;
import com.veldato.listener.CancelListener;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.MyListenItemView;

import java.util.ArrayList;

public class MyListenAdapter extends BaseListAdapter<PMyListenEntity> {

    private CancelListener btnListener;

    public MyListenAdapter(ArrayList<PMyListenEntity> data) {
        super(data);
    }

    public void deleteById(String id){
        int nSize = this.getCount();
        PMyListenEntity entity = null;
        for (int i = 0 ; i < nSize ; i++){
            PMyListenEntity tmpEntity = getItem(i);
            // Null entries are skipped, and the first entry whose cid equals the given id is
            // taken.
            if (tmpEntity !=null && tmpEntity.cid.equals(id)){
                entity = tmpEntity;
                break;
            }
        }
        // With no match nothing is removed; this method does not call notifyDataSetChanged itself.
        if (entity!=null){
            super.removeItem(entity);
        }

    }

    @Override
    public BaseItemView<PMyListenEntity> getItemView(PMyListenEntity entity) {
        MyListenItemView item = new MyListenItemView(AppContext.getContext());
        // The listener is read at creation time, so call setBtnListener before the list renders.
        item.setBtnListener(btnListener);
        return item;
    }

    public void setBtnListener(CancelListener listener){
        btnListener = listener;
    }
}
