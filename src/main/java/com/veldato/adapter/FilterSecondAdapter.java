/*
 * Lists PDisPriScor titles as rows of a filter choice, drawing the row at selectIndex in blue and
 * the rest in black. Rows are recycled through a FilterSecondViewHolder tag, and each getView pass
 * resets the row's background and size before bindItem sets its text, color and left line. The
 * selection can be set by index through setSelectIndex or reSetList, both of which redraw.
 * setSelectItem sets it by matching title; the two-argument constructor only stores the item.
 */
package com.veldato.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.veldato.entity.PDisPriScor;
import com.dalbevio.R;

import java.util.List;

/**
 * userful:筛选 二级分类 second pop
 */
public class FilterSecondAdapter extends BaseAdapter {
	
	private final String TAG = "FilterCLSecondAdapter";
	
	private List<PDisPriScor> items;
	
	private LayoutInflater inflater;
	
	/**
	 * Starts at 0, so the first row is drawn as selected until another index is set.
	 */
	private int selectIndex;

	/**
	 * Used for title matching in setSelectItem; the constructor stores it without changing
	 * selectIndex.
	 */
	private PDisPriScor selectedItem;
	    
	private int normalColor,selectedColor;
	
	public FilterSecondAdapter(List<PDisPriScor> _items){
		this.items = _items;
		
		this.inflater = (LayoutInflater)AppContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		normalColor = AppContext.context.getResources().getColor(R.color.common_font_black);
		selectedColor = AppContext.context.getResources ().getColor (R.color.common_font_blue);
	}

	public FilterSecondAdapter(List<PDisPriScor> _items,PDisPriScor selectedItem){
		this(_items);
		this.selectedItem = selectedItem;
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
	
	public int getSelectIndex(){
		return selectIndex;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PDisPriScor item = (PDisPriScor)getItem(position);
		
		FilterSecondViewHolder holder;
		if(convertView == null){
			// Inflating against the parent with attachToRoot false gives the row
			// AbsListView.LayoutParams, which the cast below needs.
			convertView = inflater.inflate(R.layout.pop_cat_item_layout, parent, false);
			TextView nameView = (TextView)convertView.findViewById(R.id.txt_cat);
			View flagView = convertView.findViewById(R.id.view_flag);
			View leftLine = convertView.findViewById(R.id.view_left_line);
			holder = new FilterSecondViewHolder();
			holder.nameView = nameView;
			holder.flagView = flagView;
			holder.leftLine = leftLine;
			convertView.setTag(holder);
		}else{
			holder = (FilterSecondViewHolder)convertView.getTag();
		}

		convertView.setBackgroundResource (R.drawable.popwin_sec_selector);
		AbsListView.LayoutParams param = (AbsListView.LayoutParams) convertView.getLayoutParams ();
		param.height =(int) AppContext.context.getResources().getDimension(R.dimen.popwin_secondItem_height);
		param.width =  AbsListView.LayoutParams.MATCH_PARENT;
		
		bindItem(item, holder,position);
		
		return convertView;
	}
	
	private void bindItem(PDisPriScor entity,FilterSecondViewHolder holder,int position){
		View showFlagItemView = holder.flagView;
		// On every row the flag view is hidden and the left line shown, so only the text color
		// marks the selection.
		showFlagItemView.setVisibility(View.GONE);
		
		String catName = entity.title;
		TextView tv = holder.nameView;
		tv.setText(catName);
		int color ;
		// Example: with selectIndex 1, row 1 is drawn in common_font_blue and rows 0 and 2 in
		// common_font_black.
		if(position ==selectIndex){
			color = selectedColor;
		}else{
			color = normalColor;
		}
		tv.setTextColor(color);

		holder.leftLine.setVisibility(View.VISIBLE);
	}
	
	private class FilterSecondViewHolder{
		public TextView nameView;
		public View flagView;
		public View leftLine;
	}


	/**
	 * Stores the list and the index together and redraws once, so the index always refers to the
	 * new list.
	 */
	public void reSetList(List<PDisPriScor> request_list,int selectIndex){
		items = request_list;
		this.selectIndex = selectIndex;

		notifyDataSetChanged();
	}

	public void setSelectIndex(int selectIndex){
		this.selectIndex = selectIndex;
		notifyDataSetChanged();
	}

	/**
	 * Matching is by non-empty title, and the first match wins. With no match, selectIndex keeps
	 * its old value. The list is redrawn whenever the index is 0 or above. A null item is stored and nothing else
	 * happens. items must be non-null here.
	 */
	public void setSelectItem(PDisPriScor selectedItem){
		this.selectedItem = selectedItem;

		if (this.selectedItem != null){
			for(int index = 0; index < items.size(); index++){
				PDisPriScor entity = items.get(index);
				// Example: for titles A, B, B and a selected item titled B, the loop stops at
				// index 1. A selected item with a null title never matches, because equals is
				// called on the entity's non-empty title.
				if (!TextUtils.isEmpty(entity.title) && entity.title.equals(this.selectedItem.title)){
					selectIndex = index;
					break;
				}
			}

			if (selectIndex >= 0){
				notifyDataSetChanged();
			}
		}
	}
}
