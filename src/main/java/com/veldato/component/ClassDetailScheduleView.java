/*
 * Shows a class's schedule as a list inside a MsgPage, with pull-down refresh turned off. setData
 * builds one ClassDetailScheduleAdapter on the first non-empty call and refills that same adapter
 * on later calls. setRefreshListener passes refresh callbacks straight through to the page.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.veldato.adapter.ClassDetailScheduleAdapter;
import com.veldato.entity.PClassDetailScheduleItemEntity;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.listener.RefreshListener;
import com.dalbevio.R;

import java.util.ArrayList;

public class ClassDetailScheduleView extends LinearLayout {

	private MsgPage schedulePage;
	private ClassDetailScheduleAdapter adapter;
	
	public ClassDetailScheduleView(Context context) {
		super(context);
		initView();
	}

	public ClassDetailScheduleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView(){
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.class_detail_schedule,this, true);
		schedulePage = (MsgPage) findViewById(R.id.msgPage);
		// Pull-down refresh is turned off, so a listener set through setRefreshListener is not
		// triggered by pulling down.
		schedulePage.setEnablePullDown(false);
		schedulePage.setEmpty(1);
	}
	
	/**
	 * A null or empty list is ignored, so the rows already on screen remain.
	 */
	public void setData(ArrayList<PClassDetailScheduleItemEntity> datas){
		if(null != datas && datas.size() > 0){
			if(null == adapter){
				adapter = new ClassDetailScheduleAdapter(datas);
				// The type is set only when the adapter is created. Later calls reuse the adapter,
				// so the type stays 11.
				adapter.setType(11);
			}else{
				adapter.reSetList(datas);
			}
			// Runs on both paths, so the page is re-handed the adapter even when only its list was
			// reset.
			schedulePage.setListAdapter(adapter);
		}
	}
	
	public void setRefreshListener(RefreshListener listener){
		schedulePage.setRefreshListener(listener);
	}
}
