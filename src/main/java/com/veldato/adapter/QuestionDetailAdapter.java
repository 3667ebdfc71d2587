/*
 * List adapter that builds a QuestionDetailItem for each answer entry, using the activity set
 * through setActivity, and wires each view to the click listener. deleteById removes an entry by
 * its id.
 */
package com.veldato.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.veldato.entity.PQuestionAnswerEntity;
import com.veldato.listener.QuestionItemAdapter;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.QuestionDetailItem;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailAdapter extends BaseListAdapter{
	private Activity activity;
	private QuestionItemAdapter clickListener;
    public QuestionDetailAdapter(ArrayList<PQuestionAnswerEntity> list) {
        super(list);
    }

    @Override
    protected BaseItemView getItemView(Object object) {
    	PQuestionAnswerEntity data = (PQuestionAnswerEntity)object;
        return createItemView(data);
    }

    protected BaseItemView<PQuestionAnswerEntity> createItemView(PQuestionAnswerEntity data) {
        QuestionDetailItem itemView = new QuestionDetailItem(activity);
        itemView.setClickListener(clickListener);
        return itemView;
    }
    
    public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setClickListener(QuestionItemAdapter clickListener) {
		this.clickListener = clickListener;
	}
	
	/**
	 * Compares ids with equals, skipping entries whose id is null or empty, and removes only the
	 * first match. No match, or a null list, leaves the data unchanged, and a null or empty
	 * argument never matches anything.
	 */
	public void deleteById(String id) {
		List<PQuestionAnswerEntity> list = this.getList();
		if(list == null)
			return;
		PQuestionAnswerEntity entity = null;
		for(int i=0; i<list.size(); i++) {
			PQuestionAnswerEntity item = list.get(i);
			String itemId = item.id; 
			if(!TextUtils.isEmpty(itemId) && itemId.equals(id)) {
				entity = item;
				break;
			}
		}
		if(entity != null) {			
			removeItem(entity);
		}
	}
}
