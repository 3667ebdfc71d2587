/*
 * Shows a list of picture paths from the launching intent in a swipeable pager and hands an edited
 * list back as the activity result. The key_type extra picks the mode: 1 lets the user delete the
 * current picture, 2 only browses, and 3 lets the user toggle pictures that are dropped from the
 * returned list, with a confirm button showing how many remain. Tapping a picture toggles the
 * header, and a long press offers to copy the picture into the save folder through a JobScheduler
 * job. The position field tracks the current page and is shared by the header, delete and
 * selection handlers, and every exit path calls finishWithResult before finish so the caller
 * receives RESULT_OK with a list.
 */
package com.veldato.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.common.storage.StoragePaths;
import com.common.task.JobScheduler;
import com.common.util.FileUtils;
import com.veldato.activity.base.BaseHandlerActivity;
import com.veldato.activity.dialog.ExitConfirmDialog;
import com.veldato.adapter.PicScanAdapter;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.listener.PhotoPickAdapter;
import com.veldato.util.Logger;
import com.dalbevio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicScanActivity extends BaseHandlerActivity implements View.OnClickListener{
	private ViewPager pager;
	private KeZhanHeaderView header;
	/**
	 * Paths from the key_public extra, given to the adapter at creation; in mode 3 this same list
	 * is edited when the activity finishes.
	 */
	private List<String> publicPics = null;

	/**
	 * Values handled: 1 delete, 2 browse, 3 select; any other value gets no header setup and hides
	 * the confirm button.
	 */
	private int type; // 浏览类型
	private PicScanAdapter adapter;
	private int position; // 当前浏览位置
	private boolean headerVisible = true;
	private ExitConfirmDialog deleteDialog;
	/**
	 * What codes posted to this activity's handler and dispatched in handleMessage2.
	 */
	private final int MSG_DELETE_ALL = 256;
	private final int MSG_DELETE_ONE = 257;
	private final int MSG_SAVE_RESULT = 258;

	private Button confirmButton;

	/**
	 * Paths toggled in mode 3; finishWithResult removes them from publicPics, so the returned list
	 * holds the rest.
	 */
	private List<String> selectedPics = new ArrayList<String>();

	private ExitConfirmDialog saveDialog;
	private PhotoPickAdapter picClickListener = new PhotoPickAdapter() {
		@Override
		public void onPicClickDown() {
			// Each tap flips the flag, so the header and, in mode 3, the confirm button are shown
			// and hidden together.
			headerVisible = !headerVisible;
			if(headerVisible){
				header.setVisibility(View.VISIBLE);
				if(type == 3){
					confirmButton.setVisibility(View.VISIBLE);
				}
			}else{
				header.setVisibility(View.GONE);
				if(type == 3){
					confirmButton.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onPicLongClick(String path) {
			Logger.debug(className, "[onPicLongClick] path:" + path);
			showSaveDialog(path);
		}
	};

	/**
	 * Hand-off from the save dialog to saveTask: set just before the job is submitted and read
	 * when the job runs.
	 */
	private String savePath;
	/**
	 * Replaces any open save dialog; the copy job is submitted only when the dialog's confirm
	 * button fires.
	 */
	private void showSaveDialog(final String path) {
		dismissSaveDialog();
		saveDialog = new ExitConfirmDialog(PicScanActivity.this, R.style.MyDialogBg);
		saveDialog.setExistBtnListener(new ExitConfirmDialog.ExitListener() {
			@Override
			public void btnExisit() {
				savePath = path;
				JobScheduler.getInstance().submmitJob(saveTask);
			}
		});

		saveDialog.show();
		saveDialog.updateType(11);
	}

	/**
	 * Copies the picture at savePath to a jpg named with the current time in milliseconds under
	 * the save folder, then reports success or failure through MSG_SAVE_RESULT so handleMessage2
	 * shows the toast.
	 */
	private Runnable saveTask = new Runnable() {
		@Override
		public void run() {
			String root = StoragePaths.getSavePath();
			String name = "/kezhanmsg" + System.currentTimeMillis() + ".jpg";
			String newPath = root + name;
			boolean result = FileUtils.copyBigFile(savePath, newPath);

			Message msg = Message.obtain();
			msg.what = MSG_SAVE_RESULT;
			msg.obj = getResources().getString(R.string.save) + (result? getResources().getString(R.string.succ) : getResources().getString(R.string.failure));
			sendHandlerMessage(msg);

			// Asks the Android media scanner to index the new file; this broadcast is sent whether
			// or not the copy succeeded.
			File file = new File(newPath);  
			Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
			Uri uri = Uri.fromFile(file);  
			scanIntent.setData(uri);  
			sendBroadcast(scanIntent);
		}
	};

	/**
	 * Defaults are position 0 and mode 1 when the extras are absent.
	 */
	private void loadIntent() {
		Intent intent = getIntent();
		publicPics = intent.getStringArrayListExtra("key_public");
		position = intent.getIntExtra("key_pos", 0);
		type = intent.getIntExtra("key_type", 1);
	}

	private void initView(){
		header = (KeZhanHeaderView) findViewById(R.id.header);
		header.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {

			@Override
			public void btnRightClick() {
				if(type == 3){ // 可以选择
					String url = adapter.getPicUrl(position);
					// A second tap on the same page removes the path again; the confirm button's
					// count is recomputed after each toggle.
					if(selectedPics.contains(url)){
						selectedPics.remove(url);
						header.setRightImage(R.drawable.pic_ablum_flag_selected);
					}else{
						selectedPics.add(url);
						header.setRightImage(R.drawable.pic_ablum_flag_nor);
					}
					updateConfirmButton();
				}else if(type == 1){
					showDeleteDialog();
				}
			}

			@Override
			public void btnLeftClick() {
				finishWithResult();
				finish();
			}
		});

		String name = getResources().getString(R.string.title);
		header.setTitle(name);
		// Header layout per mode; mode 2 sets no right image.
		if(type == 1){
			header.updateType(5);
			header.setRightImage(R.drawable.icon_del);
		}else if(type == 2){
			header.updateType(6);
		}else if(type == 3){
			header.updateType(7);
			header.setRightImage( R.drawable.pic_ablum_flag_selected);
		}

		pager = (ViewPager) findViewById(R.id.mviewpager);
		adapter = new PicScanAdapter(this, publicPics, type);
		adapter.setIPublishListener(picClickListener);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				position = arg0;
				updateTitle();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Opens on the requested page; the same position is used by updateTitle below.
		pager.setCurrentItem(position);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		updateTitle();
		updateConfirmButton();
	}

	private void updateConfirmButton() {
		if(type == 3){
			confirmButton.setVisibility(View.VISIBLE);
			// Pictures left after removing toggled ones, e.g. 5 paths with 2 toggled gives 3; at
			// zero the button is greyed and its click listener removed, so nothing can be
			// confirmed.
			int count = publicPics.size() - selectedPics.size();
			Drawable drawable = null;
			if(count <= 0){
				drawable = getResources().getDrawable(R.drawable.uploadpic_sure_not);
				confirmButton.setOnClickListener(null);
			}else{
				drawable = getResources().getDrawable(R.drawable.btn_ablume_selector);
				confirmButton.setOnClickListener(this);
			}

			confirmButton.setBackgroundDrawable(drawable);
			String txtVal = getResources().getString(R.string.complete) + getResources().getString(R.string.pic_scanne_brk, count);
			confirmButton.setText(txtVal);
		}else{
			confirmButton.setVisibility(View.GONE);
		}

	}

	/**
	 * Mode 3 shows the current page's toggle state in the right icon; other modes show a 1-based
	 * counter, e.g. position 2 with 5 pages gives "3/5".
	 */
	private void updateTitle() {
		if(type == 3){
			String url = adapter.getPicUrl(position);
			if(selectedPics.contains(url)){
				header.setRightImage(R.drawable.pic_ablum_flag_nor);
			}else{
				header.setRightImage(R.drawable.pic_ablum_flag_selected);
			}
		}else{
			int count = adapter.getCount();
			String title = (position + 1) + "/" + count;
			header.setTitle(title);
		}
	}

	@Override
	public void onClick(View v) {
		if(v == confirmButton){
			finishWithResult();
			finish();
		}
	}

	/**
	 * In mode 3 the toggled paths are removed from publicPics itself; other modes return whatever
	 * list the adapter holds. The list is cast to ArrayList for the extra.
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		List<String> list = null;
		if(type == 3){
			for(int i=0;i<selectedPics.size();i++){
				String url = selectedPics.get(i);
				publicPics.remove(url);
			}
			list = publicPics;
		}else{
			list = adapter.getList();
		}
		intent.putStringArrayListExtra("key_public", (ArrayList<String>) list);
		setResult(RESULT_OK, intent);
	}

	/**
	 * loadIntent must run before initView, which reads type, position and publicPics.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_scan_layout);
		loadIntent();
		initView();
	}

	private void dismissDeleteDialog(){
		if(deleteDialog != null){
			deleteDialog.dismiss();
			deleteDialog = null;
		}
	}

	private void dismissSaveDialog(){
		if(saveDialog != null){
			saveDialog.dismiss();
			saveDialog = null;
		}
	}

	/**
	 * On confirm the tip toast shows at once; if more than one picture remains, the deletion
	 * happens one second later via MSG_DELETE_ONE, otherwise the last picture is removed now and
	 * MSG_DELETE_ALL closes the screen a second later.
	 */
	private void showDeleteDialog() {
		dismissDeleteDialog();

		deleteDialog = new ExitConfirmDialog(PicScanActivity.this, R.style.MyDialogBg);
		deleteDialog.setExistBtnListener(new ExitConfirmDialog.ExitListener() {

			@Override
			public void btnExisit() {
				int count = adapter.getCount();
				String string = getResources().getString(R.string.pic_scanne_tips_del_succ);
				showToast(string, 100);
				if(count - 1 > 0){
					Message msg = Message.obtain();
					msg.what = MSG_DELETE_ONE;
					// The page index is captured now, so the delayed delete targets the page that
					// was confirmed even if the user swipes meanwhile.
					msg.arg1 = position;
					sendDelayedMessage(msg, 1000);
				}else{
					adapter.deleteItemByPos(position);
					updateTitle();

					Message msg = Message.obtain();
					msg.what = MSG_DELETE_ALL;
					msg.arg1 = position;
					sendDelayedMessage(msg, 1000);
				}
			}
		});
		deleteDialog.show();
		deleteDialog.updateType(10);
	}

	@Override
	protected void handleMessage2(Message msg) {
		switch (msg.what) {
		case MSG_DELETE_ALL:
			finishWithResult();
			finish();
			break;
		case MSG_DELETE_ONE:
			dismissLoading();
			cancelToast();
			int arg1 = msg.arg1;
			adapter.deleteItemByPos(arg1);
			updateTitle();
			break;
		case MSG_SAVE_RESULT:
			String string = (String) msg.obj;
			showToast(string);
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dialogs are closed and the save job is removed from JobScheduler when the activity goes
		// away.
		dismissDeleteDialog();
		dismissSaveDialog();
		JobScheduler.getInstance().removeJob(saveTask);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the current list to the caller like the header's left button, instead of
		// the default cancel.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finishWithResult();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
