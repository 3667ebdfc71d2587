/*
 * List adapter that builds a QAItemView for each question entry, configured from settings shared
 * by the whole adapter: reply listener, divider height, colour and left margin, and whether the
 * Q&A part is hidden. These settings are read only when a view is created. Setters called after
 * that affect only views built later.
 */
package com.veldato.adapter;

import android.app.Activity;

import com.veldato.async.AppContext;
import com.veldato.entity.PQAEntity;
import com.veldato.listener.QaReplyListener;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.QAItemView;
import com.dalbevio.R;

import java.util.ArrayList;

public class QaAdapter extends BaseListAdapter {

    private Activity activity;
    private QaReplyListener replyListener;
    private int dividerHeight; //分割线高度
    /**
     * Colour and margin are read from resources once, when the adapter is constructed.
     */
    private int dividerColor = AppContext.getContext().getResources().getColor(R.color.common_line_color_about); //分割线颜色
    private int dividerMarginLeft = (int) AppContext.getContext().getResources().getDimension(R.dimen.common_margin_left);
    private boolean qaHidden ;//隐藏问答

    public QaAdapter(ArrayList<PQAEntity> list) {
        super(list);
    }

    @Override
    protected BaseItemView getItemView(Object object) {
        PQAEntity data = (PQAEntity) object;
        return createItemView(data);
    }

    protected BaseItemView<PQAEntity> createItemView(PQAEntity data) {
        // Views are built from the activity given to setActivity, so that call must come before
        // the first item is created.
        QAItemView itemView = new QAItemView(activity);
        itemView.setListener(replyListener);
        itemView.setDividerHeight(this.dividerHeight, this.dividerMarginLeft);
        // Colour is set only for a positive height; with the default height of 0 the margin is
        // still passed, but no colour is applied.
        if(dividerHeight > 0) {
            itemView.setDividerColor(this.dividerColor);
        }

        // hideQa has no way back, so after it is called every view built later hides its Q&A part.
        if(qaHidden) {
            itemView.hideQA();
        }
        return itemView;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void hideQa() {
        qaHidden = true;
    }

    public void setDividerHeight(int height) {
        this.dividerHeight = height;
    }

    public void setReplyListener(QaReplyListener replyListener) {
        this.replyListener = replyListener;
    }

}
