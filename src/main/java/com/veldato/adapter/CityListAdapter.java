/*
 * Shows cities in rows of up to three buttons, one row per CityGroup, and turns a button tap into
 * a chosen city. getView recycles rows through CityListViewHolder. bindGroup decides how many
 * buttons show from the group's city count, and bindCity sets each button's label, enabled state
 * and click handler. A tap first records the city in the CityListController singleton and then
 * passes it to the listener set by setCityListListener; while no listener is set, taps do nothing.
 */
package com.veldato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.veldato.async.AppContext;
import com.veldato.controller.CityListController;
import com.veldato.entity.CityGroup;
import com.veldato.entity.PCityEntity;
import com.veldato.listener.CityItemClickListener;
import com.dalbevio.R;

import java.util.List;

public class CityListAdapter extends BaseAdapter {
	
	private List<CityGroup> groups;
	
	private LayoutInflater inflater;


	private CityItemClickListener listener;
	
	private Context context;
	
	public CityListAdapter(List<CityGroup> _groups){
		this.groups = _groups;
		this.context = AppContext.context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		if(groups != null){
			return groups.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(groups != null){
			return groups.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityGroup group = (CityGroup)getItem(position);
		CityListViewHolder holder;
		
		if(convertView == null){
			// Inflated with a null parent, so layout_* attributes on the layout's root element are
			// not applied.
			convertView = inflater.inflate(R.layout.citylist_item_layout, null);
			Button fView = (Button)convertView.findViewById(R.id.btn_first);
			Button sView = (Button)convertView.findViewById(R.id.btn_second);
			Button tView = (Button)convertView.findViewById(R.id.btn_third);
			holder = new CityListViewHolder();
			holder.firstButton = fView;
			holder.secondButton = sView;
			holder.thirdButton = tView;
			
			convertView.setTag(holder);
		}else{
			holder = (CityListViewHolder)convertView.getTag();
		}
		
		bindGroup(holder,group);
		return convertView;
	}
	
	private void bindGroup(CityListViewHolder holder,CityGroup group){
		// group.cities must be non-null here.
		int count = group.cities.size();
		
		Button fBt = holder.firstButton;
		Button sBt = holder.secondButton;
		Button tBt = holder.thirdButton;
		// Unused buttons are INVISIBLE rather than GONE, so they still take space and the shown
		// buttons stay in the same columns as in a full row. Example: with 2 cities, the first and
		// second buttons show and the third is hidden. The cases cover only counts 1 to 3; for any
		// other count the row's buttons keep their previous state.
		switch(count){
		case 1:
			fBt.setVisibility(View.VISIBLE);
			sBt.setVisibility(View.INVISIBLE);
			tBt.setVisibility(View.INVISIBLE);
			bindCity(holder,group,0);
			break;
		case 2:
			fBt.setVisibility(View.VISIBLE);
			sBt.setVisibility(View.VISIBLE);
			tBt.setVisibility(View.INVISIBLE);
			bindCity(holder,group,0);
			bindCity(holder,group,1);
			break;
		case 3:
			fBt.setVisibility(View.VISIBLE);
			sBt.setVisibility(View.VISIBLE);
			tBt.setVisibility(View.VISIBLE);
			bindCity(holder,group,0);
			bindCity(holder,group,1);
			bindCity(holder,group,2);
			break;
		}
	}
	
	/**
	 * position is the index inside the group (0 to 2), not the list row; it picks both the city
	 * and the button.
	 */
	private void bindCity(CityListViewHolder holder,CityGroup group,int position){
		PCityEntity city = group.cities.get(position);
		String cityName = city.name;

		if(position == 0){
			holder.firstButton.setText(cityName);
			// A new click handler replaces the old one on every bind, so a recycled button always
			// reports the city now shown on it. The listener field is read at click time, so a
			// listener set after the rows are drawn still receives taps.
			holder.firstButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						CityListController.getInstance().updateSelectEntity(city);

						listener.onCityItemClick(city);
					}
				}
			});
			// The city whose vIsSelect is true is shown disabled, so it cannot be tapped again.
			// Other cities are enabled explicitly, because the button may come from a recycled row
			// where it was disabled.
			if(city.vIsSelect){
				holder.firstButton.setEnabled(false);
			}else{
				holder.firstButton.setEnabled(true);
			}

		}else if(position == 1){
			// Same binding as the first button, for the city at index 1.
			holder.secondButton.setText(cityName);
			holder.secondButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						CityListController.getInstance().updateSelectEntity(city);
						listener.onCityItemClick(city);
					}
				}
			});
			if(city.vIsSelect){
				holder.secondButton.setEnabled(false);
			}else{
				holder.secondButton.setEnabled(true);
			}

		}else if(position == 2){
			// Same binding as the first button, for the city at index 2.
			holder.thirdButton.setText(cityName);
			holder.thirdButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						CityListController.getInstance().updateSelectEntity(city);

						listener.onCityItemClick(city);
					}
				}
			});
			if(city.vIsSelect){
				holder.thirdButton.setEnabled(false);
			}else{
				holder.thirdButton.setEnabled(true);
			}

		}
	}
	
	private class CityListViewHolder{
		public Button firstButton;
		public Button secondButton;
		public Button thirdButton;
	}
	
	public void setCityListListener(CityItemClickListener _listener){
		this.listener = _listener;
	}
}
