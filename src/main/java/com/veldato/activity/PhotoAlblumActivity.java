/*
 * Lets the user pick up to a set number of images from the device's MediaStore and returns the
 * picks to the caller. onCreate reads the limit, builds the grid and header, then submits a job
 * that queries the image paths and posts them back as MSG_ALBUM_LOADED, where the adapter is
 * created. buttonListener is shared by the button area and the adapter: taps toggle items and keep
 * selectedItems in step, preview opens a scan screen for the selected urls, and OK returns
 * selectedItems under key_public. When the scan screen comes back with fewer urls, the dropped
 * ones are unselected.
 */
package com.veldato.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.GridView;

import com.common.task.JobScheduler;
import com.veldato.adapter.AblumAdapter;
import com.veldato.activity.base.BaseHandlerActivity;
import com.veldato.component.AblumButtonArea;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.entity.VAblumItemEntity;
import com.veldato.listener.ScanActionAdapter;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlblumActivity extends BaseHandlerActivity {
	private GridView gridView;

	private KeZhanHeaderView headerView;

	private AblumButtonArea buttonArea;

	private AblumAdapter albumAdapter;

	private final int MSG_ALBUM_LOADED = 0x100;

	/**
	 * Read from key_size in initGrid, with a default of 5; itemClick refuses a new selection once
	 * selectedItems holds this many.
	 */
	private int maxSelect;

	private ArrayList<String> publicUrls;

	/**
	 * Holds the picked items in the order they were chosen; btnOk returns this list and picScane
	 * previews it.
	 */
	private ArrayList<VAblumItemEntity> selectedItems = new ArrayList<VAblumItemEntity>();

	private final int REQUEST_PIC_SCAN = 0x200;

	private ScanActionAdapter buttonListener = new ScanActionAdapter() {
		@Override
		public void btnOk() {
			setSelectedResult();
			finish();
		}

		@Override
		public void itemClick(int position) {
			VAblumItemEntity item = (VAblumItemEntity) albumAdapter.getItem(position);
			// Deselecting always goes through, and only a new selection is checked against
			// maxSelect. For example, with a limit of 5 and five picked, a sixth tap shows a toast
			// with the count 5 and changes nothing.
			if (!item.isSelect) {
				int size = selectedItems.size();
				if (size >= maxSelect) {
					String errorTips = getResources().getString(R.string.pic_scanne_tips_tips_more, size);
					showToast(errorTips);
					return;
				}
			}

			item.isSelect = !item.isSelect;
			albumAdapter.notifyDataSetChanged();

			if (item.isSelect) {
				selectedItems.add(item);
			} else {
				selectedItems.remove(item);
			}

			updateButtons();
		}

		@Override
		public void picScane() {
			if (null == selectedItems || selectedItems.size() <= 0) {
				return;
			}

			// The selected urls are sent in selection order, starting at index 0, and the scan
			// screen's answer comes back in onActivityResult under REQUEST_PIC_SCAN.
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < selectedItems.size(); i++) {
				VAblumItemEntity item = selectedItems.get(i);
				list.add(item.url);
			}

			IntentUtils.startPicScanAblueActivity(PhotoAlblumActivity.this, REQUEST_PIC_SCAN, list, 0);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_ablum_activity);
		initGrid();
		initHeader();
		loadAlbum();
	}

	private void loadAlbum() {
		JobScheduler.getInstance().submmitJob(loadAlbumRunnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JobScheduler.getInstance().removeJob(loadAlbumRunnable);
	}

	private Runnable loadAlbumRunnable = new Runnable() {
		@Override
		public void run() {
			String[] all_path = queryLocalImages();
			List<VAblumItemEntity> list = new ArrayList<VAblumItemEntity>();
			// The query sorts by DATE_MODIFIED in ascending order, so walking backwards puts the
			// most recently modified image first; paths [a, b, c] become [c, b, a].
			for (int i = all_path.length - 1; i >= 0; i--) {
				VAblumItemEntity entity = new VAblumItemEntity();
				entity.isSelect = false;
				entity.url = all_path[i];
				list.add(entity);
			}

			Message msg = Message.obtain();
			msg.what = MSG_ALBUM_LOADED;
			msg.obj = list;
			sendHandlerMessage(msg);
		}
	};

	private void initGrid() {
		Intent intent = getIntent();
		maxSelect = intent.getIntExtra("key_size", 5);
		publicUrls = intent.getStringArrayListExtra("key_public");
		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// While the grid scrolls the adapter's page flag is false; once it settles, the
				// adapter gets onPageStop with the view and the flag goes back to true.
				if (SCROLL_STATE_IDLE == scrollState) {
					albumAdapter.onPageStop(view);
					albumAdapter.setPageFlag(true);
				} else {
					albumAdapter.setPageFlag(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	private void initHeader() {
		headerView = (KeZhanHeaderView) findViewById(R.id.header);
		String title = getResources().getString(R.string.alblum);
		headerView.setTitle(title);
		headerView.updateType(1);
		headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				// Back returns RESULT_CANCELED without an intent, so no selection reaches the
				// caller.
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		buttonArea = (AblumButtonArea) findViewById(R.id.btn_area);
		buttonArea.setIAblumBtnListener(buttonListener);
	}

	private void setSelectedResult() {
		Intent intent = new Intent();
		// ArrayList resolves to the Serializable putExtra overload, so the items themselves are
		// put under key_public.
		intent.putExtra("key_public", selectedItems);
		setResult(RESULT_OK, intent);
	}

	private void updateButtons() {
		int size = selectedItems.size();
		// The OK button is enabled only when at least one image is selected, and its text shows
		// the count.
		buttonArea.setBtnEnable(size > 0);
		buttonArea.setButtonTxt(size);
	}

	@Override
	protected void handleMessage2(Message msg) {
		int event = msg.what;
		switch (event) {
		// The adapter is created only when loading finishes, so albumAdapter is null until this
		// message arrives.
		case MSG_ALBUM_LOADED: {
			List<VAblumItemEntity> mList = (List<VAblumItemEntity>) msg.obj;
			albumAdapter = new AblumAdapter(mList);
			albumAdapter.setIAblumeListener(buttonListener);
			gridView.setAdapter(albumAdapter);
			break;
		}
		}
	}

	// 查询外部存储中所有图片的文件路径，按修改时间排序
	protected String[] queryLocalImages() {
		String[] proj = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };

		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Images.Media.DATE_MODIFIED);
		if (cursor != null) {

			String[] all_path = new String[cursor.getCount()];

			for (int i = 0; i < all_path.length; i++) {

				cursor.moveToPosition(i);

				int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

				all_path[i] = cursor.getString(dataColumnIndex);

			}
			cursor.close();
			return all_path;
		}

		// A null cursor yields an empty array, so the load job still posts an empty list.
		return new String[] {};

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PIC_SCAN) {
			return;
		}

		if (resultCode != RESULT_OK) {
			return;
		}

		// The scan screen returns the urls that are still kept; a null list, or one the same size
		// as selectedItems, leaves the selection as it is.
		ArrayList<String> list = data.getStringArrayListExtra("key_public");
		int size = selectedItems.size();
		if (list == null || list.size() == size) {
			return;
		}

		List<String> unselectUrls = new ArrayList<String>();
		// Removing items in place needs i to step back, so that the item shifted into slot i is
		// not skipped. For example, with [a, b, c] and b dropped, i returns to 1 and c is checked
		// next.
		for (int i = 0; i < selectedItems.size(); i++) {
			VAblumItemEntity item = selectedItems.get(i);
			String url = item.url;
			if (!list.contains(url)) {
				unselectUrls.add(url);
				selectedItems.remove(item);
				i--;
			}
		}
		
		// The dropped urls go to the adapter to clear their flags, then the buttons are updated
		// with the new count.
		albumAdapter.setPicFlagFalse(unselectUrls);
		updateButtons();
	}
}
