/*
 * Builds a HotWordsItemView row for each PWordsEntity and sends every row click through one shared
 * OnClickListener to the WordItemClickListener.
 */
package com.veldato.adapter;

import android.view.View;

import com.veldato.async.AppContext;
import com.veldato.entity.PWordsEntity;
import com.veldato.listener.WordItemClickListener;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.HotWordsItemView;

import java.util.ArrayList;

public class HotWordsAdapter extends BaseListAdapter<PWordsEntity> {
    private WordItemClickListener listener;

    public HotWordsAdapter(ArrayList<PWordsEntity> datas) {
        super(datas);
    }

    @Override
    public BaseItemView<PWordsEntity> getItemView(PWordsEntity msg) {
        BaseItemView itemView = new HotWordsItemView(AppContext.context);
        // Every row shares clickListener, so no listener object is created per row.
        itemView.setOnClickListener(clickListener);
        return itemView;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The clicked view is the row itself. The listener field is read at click time, so a
            // listener set after the rows exist still gets clicks, and clicks are ignored while it
            // is null.
            BaseItemView<PWordsEntity> itemView = (BaseItemView<PWordsEntity>) v;
            if (listener != null) {
                listener.onItemClick(itemView.getMsg());
            }
        }
    };

    public void setHotWordsListener(WordItemClickListener listener) {
        this.listener = listener;
    }

}
