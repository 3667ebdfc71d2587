/*
 * BaseAdapter over CacheSettingItem rows. Each getView inflates setting_item_cache again, fills
 * the title and right-hand text, attaches the item's own click listener, and changes the title
 * colour only when one is set. The inflater comes from AppContext.context, so that field must be
 * set before construction.
 */
package com.veldato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.veldato.entity.CacheSettingItem;
import com.dalbevio.R;

import java.util.List;

public class CacheSettingAdapter extends BaseAdapter{

	private List<CacheSettingItem> items = null;
	private LayoutInflater				inflater;

	public CacheSettingAdapter(List<CacheSettingItem> items){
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
		// A null list or an index past the end returns null here. A negative index still goes on
		// to items.get.
		if(items==null || pos>=items.size()){
			return null;
		}
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		// convertView is ignored, so a new row view is inflated on every call.
		View view = inflater.inflate(R.layout.setting_item_cache, null);
		
		CacheSettingItem item = items.get(pos);

		TextView tv_title = (TextView)view.findViewById(R.id.title_cache);
		TextView tv_content = (TextView) view.findViewById(R.id.textRight_cache);

		view.setOnClickListener(item.clickListener);

		tv_title.setText(item.title);
		tv_content.setText(item.content);
		
		// A titleColor of 0 means no colour, and the layout's default text colour stays.
		if(item.titleColor != 0){
			tv_title.setTextColor(item.titleColor);
		}
		return view;
	}
}
