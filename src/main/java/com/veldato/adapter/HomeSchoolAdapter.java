/*
 * Shows PHomeSchoolEntity items as HomeSchoolItemView rows in a list, and reSetList swaps in new
 * data.
 */
package com.veldato.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldato.async.AppContext;
import com.veldato.entity.PHomeSchoolEntity;
import com.veldato.msglist.itemview.HomeSchoolItemView;

import java.util.ArrayList;

/**
 * main树 jg,名校推荐
 *
 */
public class HomeSchoolAdapter extends BaseAdapter{
	private final String TAG = "HomeSchoolAdapter";

	private ArrayList<PHomeSchoolEntity> items;
	
	public HomeSchoolAdapter(ArrayList<PHomeSchoolEntity> _items){
		this.items = _items;
	}
	
	@Override
	public int getCount() {
		if(items != null){
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(items != null){
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PHomeSchoolEntity item = (PHomeSchoolEntity)getItem(position);
		
		HomeSchoolItemView itemView;


		// A new item view is built on each call, and convertView is not used.
		itemView = new HomeSchoolItemView(AppContext.getContext());
		itemView.setInfo(item);

		
		return itemView;
	}


	  /**
	   * Replaces the list reference and redraws; a null list shows no rows, since getCount returns
	   * 0 for null.
	   */
	  public void reSetList(ArrayList<PHomeSchoolEntity> request_list){
	    	items = request_list;
	    	notifyDataSetChanged();
	    }
}
