/*
 * Lists plain strings for picking one. The row at selectIndex shows its flag view and the
 * popwin_item_selected background color, and the other rows are white. getView finds or builds a
 * StringCatViewHolder, stores the row in currentItemView and then calls bindItem, which reads that
 * field, so the two steps must keep that order. setSelectIndex stores the index and redraws.
 */
package com.veldato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.dalbevio.R;

import java.util.List;

public class StringCatAdapter extends BaseAdapter{

    private List<String> items;
	
	private LayoutInflater inflater;
	
	/**
	 * Starts at 0, so the first row shows as selected until setSelectIndex is called; a negative
	 * value marks no row.
	 */
	private int selectIndex ;

	private View currentItemView;
	
	public StringCatAdapter(List<String> _items){
		this.items = _items;
		
		this.inflater = (LayoutInflater)AppContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        String item = (String)getItem(position);
		
		StringCatViewHolder holder;
		
		if(convertView == null){
			// Inflated with a null parent, so layout_* attributes on the layout's root element are
			// not applied.
			convertView = inflater.inflate(R.layout.pop_cat_item_layout, null);
			TextView nameView = (TextView)convertView.findViewById(R.id.txt_cat);
			View flagView = convertView.findViewById(R.id.view_flag);
			
			holder = new StringCatViewHolder();
			holder.nameView = nameView;
			holder.flagView = flagView;
			
			convertView.setTag(holder);
		}else{
			holder = (StringCatViewHolder)convertView.getTag();
		}
        currentItemView = convertView;
		
		bindItem(holder,item,position);
		
		return convertView;
	}
	
	private void bindItem(StringCatViewHolder holder,String catName,int position){
		holder.nameView.setText(catName);

        // Both branches set the flag visibility and the color, so a recycled row drops the state
        // of the row it showed before; the colors are read from resources on every bind.
        int bgColor ;
		if(position == selectIndex){
            holder.flagView.setVisibility(View.VISIBLE);
            bgColor = AppContext.context.getResources().getColor(R.color.popwin_item_selected);
		}else{
            holder.flagView.setVisibility(View.GONE);
			bgColor = AppContext.context.getResources().getColor(R.color.common_white);
		}

        currentItemView.setBackgroundColor(bgColor);
	}
	
	private class StringCatViewHolder{
		public TextView nameView;
		public View flagView;
	}

	public int getSelectIndex(){
		return selectIndex;
	}

	public void setSelectIndex(int selectIndex){
		this.selectIndex = selectIndex;
		this.notifyDataSetChanged();
	}
}
