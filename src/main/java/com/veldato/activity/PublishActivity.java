/*
 * Lets the user rate a course with stars, write a comment and attach up to five pictures, then
 * uploads them and returns the result to the caller. The course comes from the key_public extra,
 * and its type selects the star view and the request variant. Pictures arrive from the camera, the
 * system gallery or the picture browser through onActivityResult; loadBitmapTask turns new paths
 * into thumbnails that handleMessage2 adds to the content view. Sending runs publishTask on
 * JobScheduler, which compresses each picture and issues the request; the reply with message type
 * 231 comes back through handleReceiveMsg and passes through MSG_PUBLISH_DONE and MSG_FINISH on
 * the handler before the activity closes with RESULT_OK.
 */
package com.veldato.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.common.file.FileDeleter;
import com.common.storage.StoragePaths;
import com.common.task.JobScheduler;
import com.common.util.ImageCompressor;
import com.common.pic.PicUtils;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.activity.dialog.ConfirmDialog;
import com.veldato.activity.dialog.ConfirmV2Dialog;
import com.veldato.activity.dialog.ModifyDialog;
import com.veldato.async.AppContext;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.component.PublishContentView;
import com.veldato.component.PublishStarView;
import com.veldato.controller.ReportController;
import com.veldato.entity.VCourseSimpleEntity;
import com.veldato.entity.VPublishBitmapEntity;
import com.veldato.entity.VPublishMsgEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspPublishEntity;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.listener.ListItemClickAdapter;
import com.veldato.listener.PhotoPickAdapter;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends BaseNormalActivity {
	private VCourseSimpleEntity courseEntity;
	private PublishContentView contentView;
	private PublishStarView starView;
	private ModifyDialog pickDialog;
	/**
	 * Request codes for startActivityForResult and the permission request, matched in
	 * onActivityResult and onRequestPermissionsResult.
	 */
	private final int MSG_CAMERA_RESULT = 0x100;
	private final int MSG_GALLERY_RESULT = 0x101;
	private final int MSG_PIC_SCAN_RESULT = 0x102;
	private final int MSG_PERMISSION_RESULT = 0x103;
	/**
	 * Ids of publish requests sent from this screen; replies whose id is not here are ignored. Ids
	 * are added and never removed.
	 */
	private List<Integer> requestIds = new ArrayList<Integer>();
	private ConfirmDialog exitDialog;
	/**
	 * Finishes at once when the extra is missing; onCreate then skips initView, which dereferences
	 * courseEntity.
	 */
	private void loadCourseFromIntent(){
		Intent intent = getIntent();
		courseEntity = (VCourseSimpleEntity) intent.getSerializableExtra("key_public");
		if(courseEntity == null){
			finish();
		}else{
			type = courseEntity.type;
		}
	}

	@Override
	public void handleReceiveMsg(int type, int requestId, Object obj) {
		if(type == 231 && requestIds.contains(requestId)){
			RspPublishEntity entity = (RspPublishEntity)obj;
			Message msg = Message.obtain();
			msg.what = MSG_PUBLISH_DONE;
			msg.obj = entity;
			sendHandlerMessage(msg);
		}
	}

	/**
	 * Builds the RESULT_OK intent: a VPublishMsgEntity with the current text and score under
	 * key_public, plus the server's entity under comment_entity.
	 */
	private void returnPublishResult(RspPublishEntity publishEntity){
		Intent intent = new Intent();
		int score = starView.getScore();
		String comment = contentView.getContents();
		contentView.getBitmapList();
		VPublishMsgEntity entity = new VPublishMsgEntity();
		entity.content = comment;
		entity.score = score;
		intent.putExtra("key_public", entity);
		intent.putExtra("comment_entity", publishEntity.mEntity);
		setResult(RESULT_OK, intent);
	}

	private void initView(){
		KeZhanHeaderView headerView = (KeZhanHeaderView) findViewById(R.id.header);
		headerView.updateType(3);
		String title = getResources().getString(R.string.publish_title_str);
		String send = getResources().getString(R.string.send);
		headerView.setTitle(title);
		headerView.setRightText(send);
		headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnRightClick() {
				// Checks run in order and stop at the first failure: a score above zero, a
				// non-empty comment, then at least 15 characters; e.g. a 10-character comment gets
				// the too-short tip.
				int score = starView.getScore();
				if(score <= 0){
					String string = getResources().getString(R.string.publish_str_tips_score);
					showToast(string);
					return;
				}

				String comment = contentView.getContents();
				if(TextUtils.isEmpty(comment)){
					String string = getResources().getString(R.string.publish_str_tips_content);
					showToast(string);
					return;
				}

				if(comment.length() < 15){
					String string = getResources().getString(R.string.publish_str_tips_input_notreachleval);
					showToast(string);
					return;
				}
				submitPublish();
			}
			@Override
			public void btnLeftClick() {
				// Leaves silently only when nothing has been entered; otherwise the user must
				// confirm discarding.
				if(isContentEmpty()){
					finish();
				}else{
					showExitDialog();
				}
			}
		});

		starView = (PublishStarView) findViewById(R.id.start_view);
		starView.updateType(type);
		contentView = (PublishContentView) findViewById(R.id.publish_contentview);
		if(courseEntity.type == 1){
			contentView.hideView();
		}
		contentView.setInfo(courseEntity);
		contentView.setBtnClickListener(new PhotoPickAdapter(){
			@Override
			public void onBtnCammer() {
				int count = contentView.getPicSize();
				// The add-picture button opens the picker only below the five-picture limit.
				if(count < maxPicCount){
					showPicPickDialog();
				}else{
					String string = getResources().getString(R.string.publish_str_upload_pic_not_allow);
					showToast(string);
				}
			}

			@Override
			public void onPicClick(int pos, ArrayList<String> pic) {
				IntentUtils.startPicScaneLocActivity(PublishActivity.this, MSG_PIC_SCAN_RESULT, pic, pos);
			}
		});
	}

	/**
	 * True only when score, text and pictures are all empty; any one filled in makes back and the
	 * left button ask first.
	 */
	private boolean isContentEmpty(){
		int starNum = starView.getScore();
		String content = contentView.getContents();
		int picSize = contentView.getPicSize();
		return starNum <= 0 && TextUtils.isEmpty(content) && picSize <= 0;
	}

	private void showPicPickDialog() {
		dismissPickDialog();
		pickDialog = new ModifyDialog(this, R.style.MyDialogBg);
		pickDialog.updateType(1);
		pickDialog.show();
		pickDialog.setDialogClickListener(new ListItemClickAdapter(){
			@Override
			public void itemTopClick() {
				// Launching the camera is deferred through AppContext.postDelay; the output file
				// is named with the current time in milliseconds under the camera folder.
				Runnable task = new Runnable() {
					@Override
					public void run() {
						Logger.debug(className, "[ItemTopClick]");

						cameraFileName = System.currentTimeMillis() + ".jpg";
						String path = StoragePaths.getSDCardCamerPath() + "/" + cameraFileName;
						IntentUtils.startMediaStore(PublishActivity.this, MSG_CAMERA_RESULT, path);
					}
				};
				AppContext.postDelay(task);
			}
			@Override
			public void itemMiddleClick() {
				int count = contentView.getPicSize();
				// Gallery picking is capped at the free slots, e.g. 2 attached pictures lets the
				// gallery return at most 3; the count is read again when the task runs.
				if(count < maxPicCount){
					Runnable task = new Runnable() {
						@Override
						public void run() {
							Logger.debug(className, "[ItemMiddleClick]");
							int count = contentView.getPicSize();
							count = maxPicCount - count;
							IntentUtils.startSysGallery(PublishActivity.this, MSG_GALLERY_RESULT, count, null);
						}
					};
					AppContext.postDelay(task);
				}

			}
		});
	}

	/**
	 * Called only after the validation in the header's right button has passed.
	 */
	private void submitPublish(){
		JobScheduler.getInstance().removeJob(publishTask);
		JobScheduler.getInstance().submmitJob(publishTask);
	}

	/**
	 * cameraFileName names the file handed to the camera; picPaths holds the new paths from the
	 * latest result and is read by loadBitmapTask.
	 */
	private String cameraFileName;
	private ArrayList<String> picPaths;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result leaves the attached pictures unchanged.
		if(resultCode == RESULT_CANCELED){
			return;
		}
		// Reset so a result without new pictures does not reload the previous batch.
		picPaths = null;
		if(requestCode == MSG_CAMERA_RESULT){ // 相机
			Logger.debug(className, "[onActivityResult] cammera...");
			// The camera path comes from PicUtils.getCammerLatestPath, not from cameraFileName.
			String path = PicUtils.getCammerLatestPath();
			picPaths = new ArrayList<String>();
			picPaths.add(path);
		}else if(requestCode == MSG_GALLERY_RESULT){ // SYS ALBUM
			Logger.debug(className, "[onActivityResult] gallery...");
			if(data != null){
				picPaths = PicUtils.getGalleryImgPath(this, data);
			}
		}else if(requestCode == MSG_PIC_SCAN_RESULT && data != null){ // 图片浏览
			ArrayList<String> pics = data.getStringArrayListExtra("key_public");
			ArrayList<VPublishBitmapEntity> list = new ArrayList<VPublishBitmapEntity>();
			// The browser returns the surviving paths; if fewer come back than are attached, every
			// attached entity whose original path is missing is removed, e.g. 3 attached and 2
			// returned removes the one not returned.
			if(pics != null && pics.size() < contentView.getPicSize()){
				for(int i=0;i<contentView.getPicSize();i++){
					VPublishBitmapEntity entity = contentView.getPicEntity(i);
					if(!pics.contains(entity.picUrlOri)){ // 删除的图片
						list.add(entity);
				}
			}
				if(list.size() > 0){
					contentView.removePicEntity(list);
			}
		}
		}

		// Only camera and gallery results set picPaths, so only they show loading and start
		// thumbnail loading; the task is removed before it is submitted again.
		if(picPaths != null && picPaths.size() > 0){
			showDefaultLoading();
			JobScheduler.getInstance().removeJob(loadBitmapTask);
			JobScheduler.getInstance().submmitJob(loadBitmapTask);
		}
	}

	private final int MSG_BITMAP_READY = 0x600;
	private final int MSG_PUBLISH_DONE = 0x601;
	private final int MSG_BITMAP_COMPRESS = 0x602;
	private final int MSG_SENDING = 0x603;
	private final int MSG_FINISH = 0x604;
	/**
	 * Limit on attached pictures, checked before picking and again when each thumbnail arrives.
	 */
	private final int maxPicCount = 5;
	/**
	 * Request variant; 2 until loadCourseFromIntent copies the course's type.
	 */
	private int type = 2;
	private String[] permissions = new String[]{Manifest.permission.CAMERA};
	private ConfirmV2Dialog permissionDialog;

	/**
	 * Sends one MSG_BITMAP_READY per path, each carrying the thumbnail and the original path;
	 * picPaths must be set before the job runs.
	 */
	private Runnable loadBitmapTask = new Runnable() {
		@Override
		public void run() {
			for(int i=0;i<picPaths.size();i++){
				String path = picPaths.get(i);
				Bitmap bm = FileDeleter.getThumbBitmap(path);
				Message msg = Message.obtain();
				msg.what = MSG_BITMAP_READY;
				VPublishBitmapEntity entity = new VPublishBitmapEntity();
				entity.mBitmap = bm;
				entity.picUrlOri = path;
				msg.obj = entity;
				sendHandlerMessage(msg);
			}
		}
	};

	/**
	 * Runs the upload; MSG_BITMAP_COMPRESS and MSG_SENDING switch the loading text as it moves
	 * from compressing to sending.
	 */
	private Runnable publishTask = new Runnable() {
		@Override
		public void run() {
			Message msg2 = Message.obtain();
			msg2.what = MSG_BITMAP_COMPRESS;
			sendHandlerMessage(msg2);

			String comment = contentView.getContents();
			int maxLen = 1000;
			// The comment is cut to its first 1000 characters.
			if(comment.length() > maxLen){
				comment = comment.substring(0, maxLen);
			}
			int score = starView.getScore();
			String cId = courseEntity.cId;
			// Compressed paths keep the order of the attached pictures.
			List<String> picPaths = new ArrayList<String>();
			for(int i=0;i<contentView.getPicSize();i++){
				VPublishBitmapEntity entity = contentView.getPicEntity(i);
				String path = compressBitmap(entity.picUrlOri);
				picPaths.add(path);
			}

			Message msg = Message.obtain();
			msg.what = MSG_SENDING;
			sendHandlerMessage(msg);

			int requestId = -1;
			// Only types 1 and 2 send a request, with cId parsed by Long.valueOf; any other type
			// returns before an id is recorded, so no reply will be accepted.
			if(type == 2){
				requestId = ProtocolManager.getInstance().reqPublishInfo(comment, score, 2, Long.valueOf(cId), picPaths);
			}else if(type == 1){
				requestId = ProtocolManager.getInstance().reqPublishInfo(comment, score, 1, Long.valueOf(cId), picPaths);
			}else{
				return;
			}
			// Recorded so handleReceiveMsg accepts the reply to this request.
			requestIds.add(requestId);
		}
	};

	/**
	 * Decodes at half width and half height in RGB_565, then scales to 480 pixels wide keeping the
	 * aspect ratio; returns the input path when the file cannot be decoded.
	 */
	private String compressBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = 2;
		Bitmap bitmap= BitmapFactory.decodeFile(path, options);
		if(bitmap == null){
			return path;
		}
		int width = 480;
		// E.g. a decoded 1000x1500 bitmap gives 480*1500/1000 = 720; multiplying before dividing
		// keeps integer division from losing precision.
		int height = width * bitmap.getHeight() / bitmap.getWidth();
		Bitmap compressed = ImageCompressor.compressImageByQuailty(bitmap, width, height, path, false);
		// The returned path is the saved copy, or the source file when the copy could not be
		// saved. Both bitmaps are recycled only after this save.
		String saved = FileDeleter.saveBitmapToCammera(compressed, null);
		if(!TextUtils.isEmpty(saved)){
			path = saved;
		}
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		if(compressed != null && !compressed.isRecycled()){
			compressed.recycle();
		}
		return path;
	}

	@Override
	protected void handleMessage2(Message msg) {
		super.handleMessage2(msg);
		switch (msg.what) {
		// Each thumbnail ends the loading dialog and is added only while under the limit, so with
		// 4 attached and 2 picked only the first of the two is kept.
		case MSG_BITMAP_READY:
			dismissLoading();
			VPublishBitmapEntity entity = (VPublishBitmapEntity) msg.obj;
			if(contentView.getPicSize() < maxPicCount){
				contentView.addImgInfo(entity);
			}
			break;
		case MSG_FINISH:
			RspPublishEntity publishEntity = (RspPublishEntity) msg.obj;
			returnPublishResult(publishEntity);
			finish();
			break;
		case MSG_PUBLISH_DONE:
			RspPublishEntity entity2 = (RspPublishEntity) msg.obj;
			dismissLoading();
			// On success the result is returned after a 500 ms delay via MSG_FINISH; on failure
			// the server's message is preferred over the generic error text and the user stays on
			// the screen.
			if(entity2 != null && entity2.isSucc){
				String string = getResources().getString(R.string.publish_str_succ);
				showToast(string);
				msg = Message.obtain();
				msg.obj = entity2;
				msg.what = MSG_FINISH;
				sendDelayedMessage(msg, 500);
			}else{
				String string = getResources().getString(R.string.publish_str_error);
				if(entity2 != null && !TextUtils.isEmpty(entity2.msg)){
					string = entity2.msg;
				}
				showShortToast(string, true);
			}
			break;
		case MSG_BITMAP_COMPRESS:
			String text = getResources().getString(R.string.publish_str_bitmap_cmp);
			showLoading(text);
			break;
		case MSG_SENDING:
			text = getResources().getString(R.string.publish_str_msg_send);
			showLoading(text);
			break;
		default:
			break;
		}
	}

	private void dismissPickDialog() {
		if(pickDialog != null){
			pickDialog.dismiss();
			pickDialog = null;
		}
	}

	private void dismissExitDialog() {
		if(exitDialog != null){
			exitDialog.dismiss();
			exitDialog = null;
		}
	}

	/**
	 * OK finishes without setting a result; cancel only closes the dialog.
	 */
	private void showExitDialog(){
		dismissExitDialog();
		exitDialog = new ConfirmDialog(this, R.style.MyDialogBg);
		exitDialog.show();

		String title = getResources().getString(R.string.exist);
		String content = getResources().getString(R.string.publish_dialog_str_contents);
		exitDialog.setTitle(title);
		exitDialog.setContents(content);
		exitDialog.setIBtnListener(new ConfirmDialogAdapter(){

			@Override
			public void btnCancle() {
				dismissExitDialog();
			}

			@Override
			public void btnOk(Object obj, int position) {
				finish();
			}

		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_layout);
		loadCourseFromIntent();
		if(courseEntity != null){
			initView();
		}
		// Subscribes to type 231 so publish replies reach handleReceiveMsg.
		registerMsgReceiver(231);
		// The camera permission is requested up front if it is not yet granted.
		List<String> list = filterUngrantedPermissions(permissions);
		if(list.size() > 0){
			requestPermissions(list, MSG_PERMISSION_RESULT);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissPickDialog();
		dismissExitDialog();
		// Pending thumbnail and publish jobs are removed from JobScheduler along with the dialogs.
		JobScheduler.getInstance().removeJob(loadBitmapTask);
		JobScheduler.getInstance().removeJob(publishTask);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Same rule as the header's left button: ask only when something has been entered.
			if(!isContentEmpty()){
				showExitDialog();
			}else{
				finish();
			}
			// consume back so the exit dialog is not closed by the default back handling
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports this page as shown, under the key ppublish, on every resume.
		ReportController.getInstance().onPageShow("ppublish");
	}

	private void dismissPermissionDialog(){
		if(permissionDialog != null){
			permissionDialog.dismiss();
			permissionDialog = null;
		}
	}

	/**
	 * Non-cancellable prompt: OK asks again for the still-missing permissions, and cancel closes
	 * the activity.
	 */
	private void showPermissionDialog(){
		dismissPermissionDialog();
		permissionDialog = new ConfirmV2Dialog(this, R.style.MyDialogBg);
		permissionDialog.show();
		permissionDialog.setCancelable(false);
		permissionDialog.setCanceledOnTouchOutside(false);
		permissionDialog.setIBtnListener(new ConfirmDialogAdapter(){
			@Override
			public void btnCancle() {
				finish();
			}

			@Override
			public void btnOk(Object obj, int position) {
				List<String> list = filterUngrantedPermissions(permissions);
				requestPermissions(list, MSG_PERMISSION_RESULT);
			}
		});

		permissionDialog.updateType(111);
		String msg = getResources().getString(R.string.splash_permission_cammera_tips);
		permissionDialog.setTxtViewContents(msg);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// If the camera permission is still missing after the system prompt, the explanatory
		// dialog is shown again; this repeats after each denied request.
		if(requestCode == MSG_PERMISSION_RESULT){
			if(!hasPermissions(this.permissions)){
				showPermissionDialog();
			}
		}
	}
}
