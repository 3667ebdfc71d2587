/*
 * Pages through course categories, building one QAPagerItemView per position when the pager asks
 * for it and tearing that view down when the pager drops it.
 */
package com.veldato.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.veldato.entity.PCatCourseEntity;
import com.veldato.msglist.itemview.QAPagerItemView;

import java.util.List;

public class QAPagerAdapter extends PagerAdapter {
	
	private List<PCatCourseEntity> catList;
	private Context context;
	
	public QAPagerAdapter(Context context,List<PCatCourseEntity> catList){
		this.catList=catList;
		this.context=context;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Calls recyle on the page before detaching it from the container.
		if(object instanceof QAPagerItemView){
			((QAPagerItemView) object).recyle();
		}
		container.removeView((View)object);//删除页卡
	}
	
	@Override
	public int getCount() {
		// A null category list means zero pages.
		if(catList!=null){
			return catList.size();
		}
		return 0;
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The identity check works because instantiateItem returns the page view itself as its key
		// object.
		return arg0==arg1;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		QAPagerItemView view=new QAPagerItemView(context);
		// catList must be non-null here; when it is null, getCount returns 0, so the pager
		// requests no position.
		view.setCatInfo(catList.get(position));
		container.addView(view);
		return view;
	}
}
