/*
 * Lists PChildEntity names as rows of a choice list, drawing the row at selectedIndex in the blue
 * font color and all others in black. Rows are recycled through a CatSecondViewHolder stored as
 * the view's tag. Each getView pass resets the row's background, height and width before bindItem
 * fills in the text and color. setSelectIndex and reSetList store their argument and redraw, and
 * getSelectId maps the stored index back to an entity id.
 */
package com.veldato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.veldato.entity.PChildEntity;
import com.dalbevio.R;

import java.util.ArrayList;

/**
 * userful:选择二级分类 second pop
 *
 */
public class CatSecondAdapter extends BaseAdapter {
	private final String TAG = "CatSecondAdapter";
	
	private ArrayList<PChildEntity> items;

	
	private LayoutInflater inflater;
	
	/**
	 * -1 means nothing is selected: no row matches it in bindItem, and getSelectId returns 0.
	 */
	private int selectedIndex = -1;
	    
	/**
	 * Resolved once in the constructor from AppContext.context and reused by every bind.
	 */
	private int normalColor,selectedColor;
	
	public CatSecondAdapter(ArrayList<PChildEntity> _items){
		this.items = _items;

		this.inflater = (LayoutInflater)AppContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		normalColor = AppContext.context.getResources().getColor(R.color.common_font_black);
		selectedColor = AppContext.context.getResources ().getColor (R.color.common_font_blue);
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
	
	/**
	 * Returns 0 when no row is selected or the selected entity is null. A selected index must be
	 * below getCount(), since ArrayList.get throws past the end.
	 */
	public long getSelectId(){
		if(selectedIndex >= 0){
			PChildEntity entity = (PChildEntity) getItem(selectedIndex);
			if(entity != null){
				return entity.id;
			}
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PChildEntity item = (PChildEntity)getItem(position);
		
		CatSecondViewHolder holder;
		if(convertView == null){
			// Inflating against the parent with attachToRoot false gives the row
			// AbsListView.LayoutParams, which the cast below relies on.
			convertView = inflater.inflate(R.layout.pop_cat_item_layout, parent, false);
			TextView nameView = (TextView)convertView.findViewById(R.id.txt_cat);
			View flagView = convertView.findViewById(R.id.view_flag);
			
			holder = new CatSecondViewHolder();
			holder.nameView = nameView;
			holder.flagView = flagView;

			convertView.setTag(holder);
		}else{
			holder = (CatSecondViewHolder)convertView.getTag();
		}

		// Done on every bind, including recycled rows, so each row gets the same background, the
		// popwin_secondItem_height height and full width.
		convertView.setBackgroundResource (R.drawable.popwin_sec_selector);
		AbsListView.LayoutParams param = (AbsListView.LayoutParams) convertView.getLayoutParams ();
		param.height =(int) AppContext.context.getResources().getDimension(R.dimen.popwin_secondItem_height);
		param.width =  AbsListView.LayoutParams.MATCH_PARENT;
		
		bindItem(item, holder,position);
		
		return convertView;
	}
	
	private void bindItem(PChildEntity entity,CatSecondViewHolder holder,int position){
		View showFlagItemView = holder.flagView;
		// The flag view is hidden on every row; the selection shows only through the text color.
		showFlagItemView.setVisibility(View.GONE);
		
		String catName = entity.name;
		TextView tv = holder.nameView;
		tv.setText(catName);
		int color ;
		// Example: after setSelectIndex(2), row 2 gets selectedColor and rows 0, 1 and 3 get
		// normalColor. With -1, every row is normal.
		if(position ==selectedIndex){
			color = selectedColor;
		}else{
			color = normalColor;
		}
		tv.setTextColor(color);
	}
	
	public class CatSecondViewHolder{
		public TextView nameView;
		public View flagView;
	}


	/**
	 * Keeps selectedIndex, so the same position stays highlighted in the new list.
	 */
	public void reSetList(ArrayList<PChildEntity> request_list){
		items = request_list;
		notifyDataSetChanged();
	}

	public void setSelectIndex(int selectIndex){
		this.selectedIndex = selectIndex;
		notifyDataSetChanged();
	}
}
