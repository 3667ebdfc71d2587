/*
 * Shows a settings-style list of ModifyItemEntity rows, each inflated from one of two layouts
 * chosen by viewType and filled according to that type. Type 1 shows an image, type 2 a gender
 * code turned into a label, and type 3 plain text. The divider is hidden on entries flagged
 * isLast, and types 1 to 3 also get the entity's click listener.
 */
package com.veldato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.async.AppContext;
import com.veldato.entity.ModifyItemEntity;
import com.dalbevio.R;

import java.util.List;

public class ModifyItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	public ModifyItemAdapter(List<ModifyItemEntity> list) {
		mList = list;
		inflater = (LayoutInflater) AppContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private List<ModifyItemEntity> mList = null;

	@Override
	public int getCount() {
		if (mList != null) {
			return mList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null.
		if (mList != null && position < mList.size()) {
			return mList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the first non-null entity whose itemType equals key, or null; null entries are
	 * skipped.
	 */
	public ModifyItemEntity getItemType(int key){

		if(mList != null){
			for(int i=0;i<mList.size();i++){
				ModifyItemEntity entity = mList.get(i);
				if(entity==null){
					continue;
				}else{
					if(entity.itemType==key){
						return entity;
					}

				}
			}
		}

		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new view is inflated on every call; convertView is not reused.
		ModifyItemEntity entity = mList.get(position);

		View modifyView = null;
		// viewType 1 uses the icon layout; every other value uses the plain layout.
		if(entity.viewType == 1){
			modifyView = inflater.inflate(R.layout.modify_item_icon, null);
		}else{
			modifyView = inflater.inflate(R.layout.modify_item, null);
		}
		TextView title = (TextView) modifyView.findViewById(R.id.title_modifyItem);
		TextView textRight = (TextView) modifyView.findViewById(R.id.textRight_modifyItem);

		ImageView imageRight = (ImageView) modifyView.findViewById(R.id.imageRight_modifyItem);

		ImageView img = (ImageView) modifyView.findViewById(R.id.img_modifyItem);

		title.setText(entity.title);

		View line = modifyView.findViewById(R.id.line_modify);
		if(entity.isLast){
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
		}

		switch (entity.viewType){
		case 1:
			textRight.setVisibility(View.GONE);
			// A null iconUrl falls back to the entity's drawable; otherwise the image is loaded
			// from the URL.
			if(entity.iconUrl ==null){
				imageRight.setImageDrawable(entity.drawable);
			}else{
				PicListViewManager.getInstance().requestImg(imageRight, entity.iconUrl, "aa");
			}
			break;
		case 2://性别
			imageRight.setVisibility(View.GONE);
			// Rewrites entity.content in place: "0" becomes the undisclosed label, "1" male and
			// "2" female. A later bind sees the label, which matches no code, so it is shown
			// unchanged.
			if("0".equals(entity.content)){
				entity.content = "保密";
			}else if("1".equals(entity.content)){
				entity.content = "男";
			}else if("2".equals(entity.content)){
				entity.content = "女";
			}
			textRight.setText(entity.content);
			break;
		case 3:
			imageRight.setVisibility(View.GONE);
			img.setVisibility(View.GONE);
			textRight.setText(entity.content);
			break;
		// Any other viewType returns here, so that row gets no click listener and none of its
		// views are hidden.
		default:
			return modifyView;
		}

		modifyView.setOnClickListener(entity.clickListener);

		return modifyView;
	}
}
