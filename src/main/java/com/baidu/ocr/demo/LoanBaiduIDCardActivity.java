/*
 * Runs ID card capture for a loan flow. On create it reads the OCR license, initializes the native
 * camera helper and opens a camera screen that returns front and back card entities, which are
 * handed to the caller as this activity's result. Gallery results with request codes 201 and 202
 * go through recIDCard instead: it stores the front entity, and after the back side is recognized
 * it finishes with both entities. Setup failures post a toast message and then a close message
 * 2000 ms later through handleMsg. Recognized entities are kept across recreation under the
 * "front" and "back" bundle keys.
 */
package com.baidu.ocr.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.dalbevio.R;
import com.bridenia.baidu.activity.CameraActivity;
import com.bridenia.baidu.activity.base.LoanBaiduBaseActivity;
import com.bridenia.baidu.entity.LoanBaiduIDCardEntity;
import com.bridenia.app.DebugLog;

import java.io.File;

public class LoanBaiduIDCardActivity extends LoanBaiduBaseActivity {
    private TextView infoTextView;

	/**
	 * Created in onCreate and reused for each alert, so alertText works only after onCreate has
	 * run.
	 */
	private AlertDialog.Builder alertDialog;

	private LoanBaiduIDCardEntity mIDCardFrontEntity;
    private LoanBaiduIDCardEntity mIDCardBackEntity;

    private static final int REQUEST_CODE_CAMERA_FRONT = 102;

	private static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
	private static final int REQUEST_CODE_PICK_IMAGE_BACK = 202;

	private final int FLAG_SHOW_TOAST = 16;
	private final int FLAG_CLOSE = 17;

	/**
	 * Posts to the UI thread so that callbacks running on other threads can show the dialog.
	 */
	private void alertText(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });

    }

    /**
     * Turns a content Uri into a file path by reading the MediaStore DATA column of the first row.
     * A null cursor falls back to the Uri's own path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String val = cursor.getString(index);
            cursor.close();
            return val;
        }
    }
	
    /**
     * The camera screen writes into the save file from FileUtil and returns under
     * REQUEST_CODE_CAMERA_FRONT, which onActivityResult handles.
     */
    private void startIDCardFront() {
    	Intent intent = new Intent(this, CameraActivity.class);
    	intent.putExtra("outputFilePath", FileUtil.getSaveFile(getApplication(), true).getAbsolutePath());
        intent.putExtra("nativeEnable", true);
        intent.putExtra("nativeEnableManual", true);
        intent.putExtra("contentType", "IDCardFront");
        startActivityForResult(intent, REQUEST_CODE_CAMERA_FRONT);
    }
    
	/**
	 * Handles messages queued through sendMsg and sendMsgDelay. FLAG_SHOW_TOAST expects a String
	 * in msg.obj, and FLAG_CLOSE ends the activity as cancelled.
	 */
	@Override
	protected void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
			case FLAG_SHOW_TOAST:
				showToast((String)msg.obj);
				break;
			case FLAG_CLOSE:
				setResult(RESULT_CANCELED);
				finish();
				break;
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, so a loading dialog never outlives the screen that returned.
        hideLoadingDialog();
        if (requestCode == REQUEST_CODE_PICK_IMAGE_FRONT && resultCode == Activity.RESULT_OK) {
			String filePath = getRealPathFromURI(data.getData());
			recIDCard("front", filePath);
        }
        if (requestCode == REQUEST_CODE_PICK_IMAGE_BACK && resultCode == Activity.RESULT_OK) {
    		String filePath = getRealPathFromURI(data.getData());
			recIDCard("back", filePath);
        }

		// A camera result always finishes the activity unless RESULT_OK arrives with null data. OK
		// with both entities forwards them. If either entity is missing, the activity shows a
		// toast and returns RESULT_CANCELED. Any other result code cancels and passes the returned
		// data along.
		if (requestCode == REQUEST_CODE_CAMERA_FRONT) {
			if (resultCode == Activity.RESULT_OK) {
				if (data == null){
					return;
				}
				LoanBaiduIDCardEntity idEntityFront = (LoanBaiduIDCardEntity) data.getSerializableExtra("front");
				LoanBaiduIDCardEntity idEntityBack = (LoanBaiduIDCardEntity) data.getSerializableExtra("back");
				if (idEntityFront == null || idEntityBack == null){
					showToast("获取图片失败~");
					setResult(RESULT_CANCELED);
				}else {

					Intent intent = new Intent();
					intent.putExtra("front", idEntityFront);
					intent.putExtra("back", idEntityBack);
					setResult(RESULT_OK, intent);
				}
			} else {
				setResult(RESULT_CANCELED, data);
			}
			finish();
		}
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_activity_transparent_layout);

		alertDialog = new AlertDialog.Builder(this);
		infoTextView = (TextView) findViewById(R.id.info_text_view);
		String lic = OCR.getInstance(this).getLicense();
        DebugLog.debug(TAG, "[onCreate] lic:" + lic);
		// Without a license nothing is initialized; the activity shows a toast and closes itself.
		if (TextUtils.isEmpty(lic)){
			Message msg = Message.obtain();
			msg.what = FLAG_SHOW_TOAST;
			msg.obj = getResources().getString(R.string.loan_baidu_license_error);
			sendMsg(msg);
			Message msgClose = Message.obtain();
			msgClose.what = FLAG_CLOSE;
			// The 2000 ms delay leaves the toast visible before the activity closes.
			sendMsgDelay(msgClose, 2000L);
		}else {
			CameraNativeHelper.init(this, lic,
					new CameraNativeHelper.CameraNativeInitCallback() {
						@Override
						public void onError(int errorCode, Throwable e) {
							// Maps native error codes 10, 11 and 12 to their own messages; any
							// other code is shown as its number. For example, code 7 becomes "7"
							// inside the token-failure format string.
							String msg;
							switch (errorCode) {
								case 10:
									msg = getResources().getString(R.string.loan_baidu_so_error);
									break;
								case 11:
									msg = getResources().getString(R.string.loan_baidu_token_error);
									break;
								case 12:
									msg = getResources().getString(R.string.loan_baidu_token_init_error);
									break;
								default:
									msg = String.valueOf(errorCode);
							}
							String resp = getResources().getString(R.string.loan_baidu_token_failure, msg);
							Message msg1 = Message.obtain();
							msg1.what = FLAG_SHOW_TOAST;
							msg1.obj = resp;
							sendMsg(msg1);
							Message msgClose = Message.obtain();
							msgClose.what = FLAG_CLOSE;
							sendMsgDelay(msgClose, 2000L);
						}
					});
			// The camera starts right after the init call is made, without waiting for the
			// callback, so an init error can close the activity while the camera is open.
			startIDCardFront();
		}

    }

	@Override
	protected void onDestroy() {
		// Releases the native helper before the base teardown.
		CameraNativeHelper.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity as cancelled instead of taking the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		// Keys are checked first because onSaveInstanceState writes each entity only when it is
		// non-null.
		if (bundle.containsKey("front")) {
			mIDCardFrontEntity = (LoanBaiduIDCardEntity) bundle.getSerializable("front");
		}
		if (bundle.containsKey("back")) {
			mIDCardBackEntity = (LoanBaiduIDCardEntity) bundle.getSerializable("back");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mIDCardFrontEntity != null){
			outState.putSerializable("front", mIDCardFrontEntity);
		}
		if (mIDCardBackEntity != null) {
			outState.putSerializable("back", mIDCardBackEntity);
		}
	}

	/**
	 * Recognizes one side of the card from a file. The image is uploaded with quality 20 and with
	 * direction detection on.
	 */
	protected void recIDCard(final String idCardSide, final String filePath) {
		IDCardParams param = new IDCardParams();
		param.setImageFile(new File(filePath));
		// 设置身份证正反面
		param.setIdCardSide(idCardSide);
		// 设置方向检测
		param.setDetectDirection(true);
		// 设置图像压缩质量
		param.setImageQuality(20);

		OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
			@Override
			public void onError(OCRError error) {
				// Any recognition error cancels and closes the activity, whichever side failed.
				String msg = error.getMessage();
				showToast(msg);
				setResult(RESULT_CANCELED);
				finish();
			}

			@Override
			public void onResult(final IDCardResult result) {
				if (result != null) {
					LoanBaiduIDCardEntity mEntity = new LoanBaiduIDCardEntity(result);
					// The entity keeps the local file path so the caller can find the image.
					mEntity.picUrl = filePath;
					DebugLog.debug(TAG, "[onResult] mEntity:" + mEntity+" idCardSide:"+mEntity.idCardSide);
					// A front result is only stored and the activity stays open. A back result
					// finishes with both stored entities, so the front must be recognized earlier
					// for the caller to receive it.
					if (idCardSide.equals("front")){
						mIDCardFrontEntity = mEntity;
					}else if (idCardSide.equals("back")){
						mIDCardBackEntity = mEntity;
						Intent intent = new Intent();
						intent.putExtra("front",mIDCardFrontEntity);
						intent.putExtra("back",mIDCardBackEntity);
						setResult(RESULT_OK, intent);
						finish();
					}
				}else {
					// A null result only shows a toast and leaves the activity open for another
					// try.
					String msg = getResources().getString(R.string.loan_baidu_ID_verify_error);
					showToast(msg);
				}
			}
		});
	}
}
