/*
 * Adapter that shows one row per ImageHolder, with the bitmap, its size, and a line holding hash
 * codes and the URL. Rows are recycled through a ViewHolder stored as the view tag, and bindView
 * fills them from the holder at that position.
 */
package com.common.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.pic.ImageHolder;
import com.veldato.async.AppContext;
import com.dalbevio.R;

import java.util.List;

/**
 * 显示图片缓存列表的适配器(调试用)
 */

@SuppressWarnings("deprecation")
public class PicCacheAdapter extends BaseAdapter {
	private List<ImageHolder> pics;
	private LayoutInflater inflater;
	private int defaultBgColor;

	public PicCacheAdapter(List<ImageHolder> pics) {
		this.pics = pics;
		inflater = (LayoutInflater)AppContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		defaultBgColor = AppContext.context.getResources().getColor(R.color.common_bg_pic_color);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and getItem then returns null, which bindView accepts.
		return (pics != null) ? pics.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (pics != null && position < pics.size()) ? pics.get(position) : null;

	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	private void bindView(final ImageHolder pic, final ViewHolder viewHolder) {
		// The default colour is set first; for a null holder, a null bitmap or a recycled bitmap
		// the method stops here.
		viewHolder.imageView.setBackgroundColor(defaultBgColor);

		if (pic == null || pic.bitmap == null || pic.bitmap.isRecycled()) {
			return;
		}
		viewHolder.imageView.setBackgroundDrawable(null);
		viewHolder.imageView.setImageBitmap(pic.bitmap);

		String title = " width:" + pic.bitmap.getWidth() + " height:" + pic.bitmap.getHeight();
		viewHolder.titleView.setText(title);

		// The text shows the holder's hash, the image view's hash and the URL, which tells which
		// holder each recycled row is bound to.
		String content = pic.hashCode() + " ";
		content += (viewHolder.imageView != null) ? ("hashCode:" + viewHolder.imageView.hashCode()) : "hashCode:null";
		content += " url:" + pic.url;

		viewHolder.contentView.setText(content);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder pic = (ImageHolder)getItem(position);
		ViewHolder viewHolder = null;
		// Child views are inflated and looked up only for a new row; reused rows get their holder
		// back from the tag.
		if (convertView == null) {
			convertView =  inflater.inflate(R.layout.dialog_debug_item_layout, null);

			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView)convertView.findViewById(R.id.imgview);
			viewHolder.titleView = (TextView)convertView.findViewById(R.id.txt_title);
			viewHolder.contentView = (TextView)convertView.findViewById(R.id.txt_contents);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		bindView(pic, viewHolder);

		return convertView;
	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView titleView;
		public TextView contentView;
	}
}
