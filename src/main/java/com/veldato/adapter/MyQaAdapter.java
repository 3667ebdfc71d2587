/*
 * Renders a mixed list of questions and replies. Items of type 1 become MyQaQuestionItemView and
 * type 2 MyQaReplyItemView, and both receive the shared QaActionListener.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.listener.QaActionListener;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseMixedListAdapter;
import com.veldato.msglist.base.ListItem;
import com.veldato.msglist.itemview.MyQaQuestionItemView;
import com.veldato.msglist.itemview.MyQaReplyItemView;

import java.util.List;

public class MyQaAdapter extends BaseMixedListAdapter {

    /**
     * Passed to each view when it is built, so set it before views are created; views built
     * earlier keep the old value.
     */
    private QaActionListener clickListener;

    public MyQaAdapter(List<ListItem> list) {
        super(list, 1);
    }

    protected BaseItemView<ListItem> createItemView(ListItem entity) {
        BaseItemView itemView = null;
        // Any type other than 1 or 2 returns null.
        int typeId = entity.getType();

        if (typeId == 1) {
            MyQaQuestionItemView quesView = new MyQaQuestionItemView(AppContext.context);
            itemView = quesView;
            quesView.setClickListener(clickListener);
        } else if (typeId == 2) {
            MyQaReplyItemView replyView = new MyQaReplyItemView(AppContext.context);
            replyView.setClickListener(clickListener);
            itemView = replyView;
        }

        return itemView;
    }

    @Override
    protected BaseItemView getItemView(Object msg) {
        return createItemView((ListItem) msg);
    }

    public void setClickListener(QaActionListener listener) {
        this.clickListener = listener;
    }

}
