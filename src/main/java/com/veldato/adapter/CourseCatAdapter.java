/*
 * Lists PCatCourseEntity names for picking one course category. The row at selectIndex shows its
 * flag view and the popwin_sec_selector background. getView finds or builds a CourseCatViewHolder,
 * stores the row in currentItemView and then calls bindItem, which reads that field to set the
 * background, so those two steps must stay in that order. selectIndex starts at 0, so the first
 * row is marked until setSelectIndex changes it.
 */
package com.veldato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.veldato.entity.PCatCourseEntity;
import com.dalbevio.R;

import java.util.List;

public class CourseCatAdapter extends BaseAdapter{

    private List<PCatCourseEntity> items;
	
	private LayoutInflater inflater;
	
	private int selectIndex ;
    /**
     * Holds only the row being bound by the current getView call; bindItem uses it instead of
     * taking the view as a parameter.
     */
    private View currentItemView;
	
	public CourseCatAdapter(List<PCatCourseEntity> _items){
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
		// A position at or past the end gives null instead of throwing; a negative position still
		// reaches items.get, which throws.
		if(items != null && position < items.size()){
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
		PCatCourseEntity item = (PCatCourseEntity)getItem(position);
		
		CourseCatViewHolder holder;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.pop_cat_item_layout, null);
			TextView nameView = (TextView)convertView.findViewById(R.id.txt_cat);
			View flagView = convertView.findViewById(R.id.view_flag);
			
			holder = new CourseCatViewHolder();
			holder.nameView = nameView;
			holder.flagView = flagView;
			
			convertView.setTag(holder);
		}else{
			holder = (CourseCatViewHolder)convertView.getTag();
		}

        currentItemView = convertView;
		
		bindItem(holder,item,position);
		
		return convertView;
	}
	
	private void bindItem(CourseCatViewHolder holder,PCatCourseEntity entity,int position){
		String catName = entity.name;
		holder.nameView.setText(catName);

		View showFlagItemView = holder.flagView;

		// Both branches set the flag visibility and the background, so a recycled row never keeps
		// the state of the row it showed before.
		if(position == selectIndex){
            showFlagItemView.setVisibility(View.VISIBLE);
            currentItemView.setBackgroundResource(R.drawable.popwin_sec_selector);
		}else{
            showFlagItemView.setVisibility(View.GONE);
            currentItemView.setBackgroundResource(R.drawable.more_setting_bg_selector);
		}
		
	}
	
	public class CourseCatViewHolder{
		public TextView nameView;
		public View flagView;
	}
	
    /**
     * Returns 0 when selectIndex is negative. Otherwise selectIndex must be below getCount(),
     * because getItem returns null past the end.
     */
    public long getSelectCatId(){
        return selectIndex >= 0 ? ((PCatCourseEntity) getItem(selectIndex)).id : 0;
    }

	public int getSelectIndex(){
		return selectIndex;
	}

	/**
	 * Only stores the index and does not redraw; the rows change on the next notifyDataSetChanged
	 * or layout pass.
	 */
	public void setSelectIndex(int selectIndex){
		this.selectIndex = selectIndex;
	}
}
