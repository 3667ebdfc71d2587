/*
 * BaseAdapter for settings rows. Each getView inflates setting_item_layout and fills the title. It
 * shows the tail text only when it is not empty, and hides or shows the divider from hideLine. It
 * attaches the item's click and long-click listeners, and sets a title colour only when it is
 * nonzero. The inflater comes from AppContext.context.
 */
package com.veldato.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.veldato.entity.SettingItem;
import com.dalbevio.R;

import java.util.List;

public class SettingItemAdapter extends BaseAdapter{

	private List<SettingItem> items = null;
	private LayoutInflater				inflater;

	public SettingItemAdapter(List<SettingItem> items){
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

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		// convertView is ignored, so a new view is inflated for every row.
		View view = inflater.inflate(R.layout.setting_item_layout, null);
		
		SettingItem item = items.get(pos);
		
		TextView 		txtTitle = (TextView)view.findViewById(R.id.title);
		View 			viLine 	= (View)view.findViewById(R.id.line_setting);
		TextView tv = (TextView) view.findViewById(R.id.txt_tail);
		
		// Both listeners come from the item, so a null listener leaves that gesture with no
		// handler on the row.
		view.setOnClickListener(item.clickListener);
		view.setOnLongClickListener(item.longClickListener);

		txtTitle.setText(item.title);

		String savestr=item.tail;

		// A null or empty tail hides the right-hand text completely, so it takes no space.
		if(!TextUtils.isEmpty(savestr)){
			tv.setVisibility(View.VISIBLE);
			tv.setText(savestr);
		} else {
			tv.setVisibility(View.GONE);
		}

		// The divider is set in both branches, so its state never depends on the layout default.
		if(item.hideLine){
			viLine.setVisibility(View.GONE);
		}else{
			viLine.setVisibility(View.VISIBLE);
		}
		
		// A titleColor of 0 keeps the layout's own text colour.
		if(item.titleColor != 0){
			txtTitle.setTextColor(item.titleColor);
		}
		return view;
	}
}
