/*
 * BaseAdapter for school detail rows, each an icon, a line of text and a divider. The row's type
 * picks the icon, whether the divider shows, and whether the row's click listener is attached.
 * reSetList swaps in a new list and refreshes.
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
import com.veldato.entity.DetailRowEntity;
import com.dalbevio.R;

import java.util.List;

public class SchoolDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<DetailRowEntity>	items = null;

	public SchoolDetailAdapter(List<DetailRowEntity> items){
		this.items = items;
		this.inflater = (LayoutInflater) AppContext.context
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
		// A new row is inflated on every call, because convertView is not reused.
		View view=inflater.inflate(R.layout.item_school_detail,null);
		DetailRowEntity detailRowEntity=items.get(pos);

		ImageView imgItem=(ImageView)view.findViewById(R.id.img_school_detail);
		TextView txtTitle=(TextView)view.findViewById(R.id.text_school_detail);
		View viLine=view.findViewById(R.id.line_school_detail);

		// The divider is made visible first, so row types the switch does not cover keep it shown.
		viLine.setVisibility(View.VISIBLE);
		txtTitle.setText(detailRowEntity.text);
		// Types 1 to 3 get an icon and their click listener. Type 2 is the only one that hides the
		// divider.
		switch (detailRowEntity.type) {
			case 1:	//地址
				imgItem.setImageDrawable(AppContext.context.getResources().getDrawable(R.drawable.xq_position));
				viLine.setVisibility(View.VISIBLE);
				view.setOnClickListener(detailRowEntity.clickListener);
				break;
			case 2:	//电话
				imgItem.setImageDrawable(AppContext.context.getResources().getDrawable(R.drawable.xq_tel));
				viLine.setVisibility(View.GONE);
				view.setOnClickListener(detailRowEntity.clickListener);
				break;
			case 3:	//校址
				imgItem.setImageDrawable(AppContext.context.getResources().getDrawable(R.drawable.zq_school));
				viLine.setVisibility(View.VISIBLE);
				view.setOnClickListener(detailRowEntity.clickListener);
				break;
			// Type 4 gets an icon but no click listener, so tapping it does nothing.
			case 4:	// 不需要添加事件
				imgItem.setImageResource(R.drawable.time_detail);
				viLine.setVisibility(View.VISIBLE);
				break;
			// Any other type keeps the layout's default icon and gets no click listener.
			default:
				break;

		}

		return view;
	}

	/**
	 * The adapter keeps the given list object itself, then redraws all rows.
	 */
	public void reSetList(List<DetailRowEntity> items){
		this.items = items;
		this.notifyDataSetChanged();
	}


}
