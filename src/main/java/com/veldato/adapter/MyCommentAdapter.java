/*
 * Shows the user's comments as CommentCourseItem rows that share one CommentActionListener, and
 * can drop a comment by its id.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.PMyCommentEntity;
import com.veldato.listener.CommentActionListener;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.CommentCourseItem;

import java.util.ArrayList;

public class MyCommentAdapter extends BaseListAdapter<PMyCommentEntity>{

    private CommentActionListener itemListener;

    public MyCommentAdapter(ArrayList<PMyCommentEntity> data) {
        super(data);
    }

    public void delItemById(long id){
        int nSize = getCount();
        int nPos = -1;
        // A linear search stops at the first entry whose id matches.
        for (int i = 0 ; i < nSize ; i++){
            PMyCommentEntity entity = getItem(i);
            if (entity.id == id){
                nPos = i;
                break;
            }
        }
        // No match leaves the list untouched and sends no refresh.
        if (nPos == -1){
            return;
        }

        // The entry is fetched again by position and removed by object, then the list is
        // refreshed.
        PMyCommentEntity entity = super.getItem(nPos);

        super.removeItem(entity);
        super.notifyDataSetChanged();
    }

    @Override
    public BaseItemView<PMyCommentEntity> getItemView(PMyCommentEntity entity) {
        CommentCourseItem commentItem =  new CommentCourseItem(AppContext.context);
        // The listener is copied in when the row is created, so set it before rows are built.
        commentItem.setItemListener(itemListener);
        return commentItem;
    }

    public void setItemListener(CommentActionListener itemListener){
        this.itemListener = itemListener;
    }
}
