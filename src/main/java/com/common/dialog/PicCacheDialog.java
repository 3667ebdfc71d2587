/*
 * Debug dialog that lists the image cache held by PicListViewManager. onCreate inflates a layout
 * holding a ListView and sizes it to the screen minus fixed margins, and show fills that list each
 * time the dialog is shown.
 */
package com.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.common.dialog.adapter.PicCacheAdapter;
import com.common.pic.ImageHolder;
import com.common.pic.PicListViewManager;
import com.common.util.DeviceUtil;
import com.dalbevio.R;

import java.util.List;

/**
 * 显示内存中的图片缓存数据(调试用)
 * 
 */
public class PicCacheDialog extends Dialog {
	private ListView listView;

	public PicCacheDialog(Context context, int dialogStyle) {
		super(context, dialogStyle);
		initWindow();
	}

	public PicCacheDialog(Context context) {
		super(context);
		initWindow();
	}

	private void initWindow() {
		// The dialog is centred and can be closed with back or a touch outside it.
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);

		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_debug_layout, null);

		listView = (ListView)layout.findViewById(R.id.listview);

		// Screen size comes from DeviceUtil fields; on a 1080x1920 screen the content is 1030x1820
		// px.
		int width = DeviceUtil.screenWidth - 50;
		int height = DeviceUtil.screenHeight - 100;
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
		setContentView(layout, layoutParams);
	}

	public void show() {
		// super.show() runs onCreate on the first show, which assigns listView, so setting the
		// adapter before this call would find it null the first time. A new adapter over a fresh
		// getImgCache list is built on every show.
		super.show();

		List<ImageHolder> listPic = PicListViewManager.getInstance().getImgCache();

		PicCacheAdapter adapter = new PicCacheAdapter(listPic);
		listView.setAdapter(adapter);
	}
}
