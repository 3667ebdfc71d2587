/*
 * Shows a week of schedule entries as seven item views from one inflated layout, kept in itemViews
 * in slot order. setData hands list entries to the slots by position, and setItemClickListener
 * gives every slot the same listener. Both use itemViews, so they rely on initView having run in
 * the constructor.
 */
package com.veldato.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.veldato.entity.PMyScheduleItemEntity;
import com.veldato.listener.ScheduleItemClickListener;
import com.veldato.msglist.itemview.MyScheduleItemView;
import com.dalbevio.R;

import java.util.ArrayList;

public class MyScheduleWeekView extends LinearLayout {
	
	private MyScheduleItemView firstItem;
	private MyScheduleItemView secondItem;
	private MyScheduleItemView thirdItem;
	private MyScheduleItemView fourthItem;
	private MyScheduleItemView fifthItem;
	private MyScheduleItemView sixthItem;
	private MyScheduleItemView seventhItem;
	
	/**
	 * Holds the seven slots in display order, so list index i goes to slot i.
	 */
	private MyScheduleItemView[] itemViews;

	public MyScheduleWeekView(Context context) {
		super(context);
		this.initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.my_schedule_week_view, this, true);
		
		firstItem = (MyScheduleItemView) findViewById(R.id.item01);
		secondItem = (MyScheduleItemView) findViewById(R.id.item02);
		thirdItem = (MyScheduleItemView) findViewById(R.id.item03);
		fourthItem = (MyScheduleItemView) findViewById(R.id.item04);
		fifthItem = (MyScheduleItemView) findViewById(R.id.item05);
		sixthItem = (MyScheduleItemView) findViewById(R.id.item06);
		seventhItem = (MyScheduleItemView) findViewById(R.id.item07);
		
		itemViews = new MyScheduleItemView[] {
				firstItem,
				secondItem,
				thirdItem,
				fourthItem,
				fifthItem,
				sixthItem,
				seventhItem
				};
	}
	
	/**
	 * Fills slots by position, up to seven; with ten entries, entries 7 to 9 are dropped. A null
	 * or empty list changes nothing, and slots past the list's end keep whatever data they had.
	 */
	public void setData(ArrayList<PMyScheduleItemEntity> dataList) {
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0 ; i < dataList.size() ; i++) {
				if (i < itemViews.length) {
					MyScheduleItemView itemView = itemViews[i];
					PMyScheduleItemEntity entity = dataList.get(i);
					itemView.setData(entity);
				}
			}
		
		}
	}
	
	public void setItemClickListener(ScheduleItemClickListener clickListener) {
		if (itemViews != null && itemViews.length > 0) {
			for (int i = 0 ; i < itemViews.length ; i++) {
				MyScheduleItemView itemView = itemViews[i];
				itemView.setItemClickListener(clickListener);
			}
		}
	}

}
