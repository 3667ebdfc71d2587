/*
 * BaseAdapter for on/off settings rows: each row shows a title and an on or off image taken from
 * isOpen, plus the item's click listener. getItemByType lets callers find a row by its type, for
 * example to change its state before a refresh. Rows are inflated again on every getView.
 */
package com.veldato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.veldato.entity.SettingItemEntity;
import com.dalbevio.R;

import java.util.List;

public class SwitchSettingAdapter extends BaseAdapter{

	private List<SettingItemEntity> items = null;
	private LayoutInflater				inflater;

	public SwitchSettingAdapter(List<SettingItemEntity> items){
		this.items = items;
		inflater = (LayoutInflater) AppContext.context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if(items!=null)
			return items.size();
		return 0;
	}

	@Override
	public Object getItem(int pos) {
		if(items==null || pos>=items.size()){
			return null;
		}
		return items.get(pos);
	}

	/**
	 * Linear search that returns the first non-null item whose type matches. It returns null if
	 * the list is null or nothing matches. For example, types [1, 2, 2] searched for 2 give the
	 * item at index 1.
	 */
	public SettingItemEntity getItemByType(int type) {
		SettingItemEntity settingItem = null;
		if(items != null) {
			for(int i=0; i<items.size(); ++i) {
				SettingItemEntity tmpItem = items.get(i);
				if(tmpItem != null) {
					if(tmpItem.type == type) {
						settingItem = tmpItem;
						break;
					}
				}
			}
		}
		return settingItem;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		// convertView is not reused; a new switch row is inflated every time.
		View view = inflater.inflate(R.layout.setting_item_switch, null);
		
		SettingItemEntity item = items.get(pos);

		TextView 		tv 			= (TextView)view.findViewById(R.id.title_switch);
		ImageView 			iv 	= (ImageView) view.findViewById(R.id.img_switch);

		view.setOnClickListener(item.clickListener);

		tv.setText(item.title);
		
		// The image is chosen from isOpen each time the row is drawn, so after changing the flag,
		// calling notifyDataSetChanged updates the switch.
		if(item.isOpen){
			iv.setImageResource(R.drawable.setting_on);
		}else{
			iv.setImageResource(R.drawable.setting_off);
		}
		
		// A titleColor of 0 keeps the layout colour.
		if(item.titleColor != 0){
			tv.setTextColor(item.titleColor);
		}
		return view;
	}
}
