/*
 * Runs a two-step capture: each side's picture is taken by the system camera, shown as a preview,
 * then sent to OCR. The result returns to the UI thread through the handler of
 * LoanBaseHandlerActivity. handleMsg stores the entity for the side being shown, and while one
 * side is still missing it switches sides and opens the camera again. Once both entities exist, it
 * finishes with them. The front flag is the shared state that decides which path is written, which
 * side OCR reads and where the result is stored.
 */
package com.bridenia.baidu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseHandlerActivity;
import com.bridenia.baidu.entity.LoanBaiduIDCardEntity;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.util.BitmapUtil;
import com.bridenia.util.IntentUtils;

import java.io.File;

/**
 * 身份证拍摄 (the OCR camera, after Baidu's OCR UI): takes the ID card's front, then its back,
 * each recognised with OCR.recognizeIDCard, and returns RESULT_OK with "front" and "back"
 * LoanBaiduIDCardEntity (picUrl the picture's file). The pictures come from the device's camera
 * (the capture intent writes them to outputFilePath and a "_back" sibling). Extras:
 * outputFilePath, contentType ("IDCardFront" starts with the front), nativeEnable,
 * nativeEnableManual (quality checks of the native SDK; kept for the SDK's init).
 */
public class CameraActivity extends LoanBaseHandlerActivity implements View.OnClickListener {

	public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
	public static final String KEY_CONTENT_TYPE = "contentType";
	public static final String KEY_NATIVE_ENABLE = "nativeEnable";
	public static final String KEY_NATIVE_MANUAL = "nativeEnableManual";
	public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
	public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";

	/**
	 * Request code of the camera capture; MSG_RESULT and MSG_ERROR are the two message kinds
	 * handleMsg accepts.
	 */
	private static final int REQ_CAPTURE = 0x501;
	private static final int MSG_RESULT = 1;
	private static final int MSG_ERROR = 2;

	private ImageView previewView;
	private TextView tipsView;
	private Button shootButton;

	private String frontPath;
	private String backPath;
	private boolean front = true;
	private LoanBaiduIDCardEntity frontEntity;
	private LoanBaiduIDCardEntity backEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_activity_baidu_camera_layout);
		Intent intent = getIntent();
		frontPath = intent.getStringExtra(KEY_OUTPUT_FILE_PATH);
		// With no output path given, the front picture goes to pic_front.jpg in the app's files
		// directory.
		if (TextUtils.isEmpty(frontPath)) {
			frontPath = new File(getFilesDir(), "pic_front.jpg").getAbsolutePath();
		}
		// Inserts _back before the file's extension, or appends it when there is none: /a/pic.jpg
		// becomes /a/pic_back.jpg, and /a.b/pic becomes /a.b/pic_back, because the extension may
		// contain neither a dot nor a slash.
		backPath = frontPath.replaceFirst("(\\.[^./]*)?$", "_back$1");
		// Only the exact value IDCardBack starts with the back; a missing contentType starts with
		// the front.
		front = !CONTENT_TYPE_ID_CARD_BACK.equals(intent.getStringExtra(KEY_CONTENT_TYPE));

		LoanKeZhanHeaderView header = (LoanKeZhanHeaderView) findViewById(R.id.header);
		header.updateType(LoanKeZhanHeaderView.TYPE_BACK_TITLE);
		header.setTitle(getString(R.string.loan_baidu_camera_title));
		header.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				cancel();
			}
		});
		previewView = (ImageView) findViewById(R.id.loan_baidu_camera_preview);
		tipsView = (TextView) findViewById(R.id.loan_baidu_camera_tips);
		shootButton = (Button) findViewById(R.id.loan_baidu_camera_shoot);
		shootButton.setOnClickListener(this);
		showSide();
		// A recreated screen does not open the camera again; the shoot button does.
		if (savedInstanceState == null) {
			capture();
		}
	}

	private void showSide() {
		tipsView.setText(front ? R.string.loan_baidu_camera_front_tips : R.string.loan_baidu_camera_back_tips);
	}

	/** Asks the camera for the current side's picture. */
	private void capture() {
		String path = front ? frontPath : backPath;
		// The old file is removed so that the exists check in onActivityResult proves the camera
		// wrote a new picture.
		new File(path).delete();
		IntentUtils.startMediaStore(this, REQ_CAPTURE, path);
	}

	@Override
	public void onClick(View v) {
		if (v == shootButton) {
			capture();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or unrelated result leaves the screen waiting on the shoot button, on the
		// same side.
		if (requestCode != REQ_CAPTURE || resultCode != Activity.RESULT_OK) {
			return;
		}
		String path = front ? frontPath : backPath;
		if (!new File(path).exists()) {
			showToast(getString(R.string.loan_baidu_camera_no_picture));
			return;
		}
		previewView.setImageBitmap(BitmapUtil.getThumbBitmap(path, true));
		recognize(front ? LoanBaiduIDCardEntity.ID_CARD_FONT : LoanBaiduIDCardEntity.ID_CARD_BACK, path);
	}

	private void recognize(final String side, final String path) {
		showLoading(getString(R.string.loan_baidu_camera_recognizing), false);
		IDCardParams param = new IDCardParams();
		param.setImageFile(new File(path));
		param.setIdCardSide(side);
		param.setDetectDirection(true);
		param.setImageQuality(20);
		OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
			@Override
			public void onResult(IDCardResult result) {
				// The result is posted rather than applied here, so the views and fields are
				// touched only in handleMsg on the main thread, and it is dropped if the screen is
				// finishing.
				Message msg = Message.obtain();
				// A null result is handled as a recognition failure.
				if (result == null) {
					msg.what = MSG_ERROR;
					msg.obj = getString(R.string.loan_baidu_ID_verify_error);
				} else {
					LoanBaiduIDCardEntity entity = new LoanBaiduIDCardEntity(result);
					entity.picUrl = path;
					entity.idCardSide = side;
					msg.what = MSG_RESULT;
					msg.obj = entity;
				}
				sendMsg(msg);
			}

			@Override
			public void onError(OCRError error) {
				Message msg = Message.obtain();
				msg.what = MSG_ERROR;
				msg.obj = error != null ? error.getMessage() : getString(R.string.loan_baidu_ID_verify_error);
				sendMsg(msg);
			}
		});
	}

	@Override
	protected void handleMsg(Message msg) {
		// The loading dialog shown by recognize is hidden on success and on error alike.
		hideLoadingDialog();
		if (msg.what == MSG_ERROR) {
			// After an error the side is unchanged, so the shoot button retakes the same side.
			showToast((String) msg.obj);
			return;
		}
		LoanBaiduIDCardEntity entity = (LoanBaiduIDCardEntity) msg.obj;
		if (front) {
			frontEntity = entity;
		} else {
			backEntity = entity;
		}
		if (frontEntity == null || backEntity == null) {
			// Starting on the front: the front entity is stored, back is still null, and front =
			// false, so the back is captured next. Starting on the back, front becomes true
			// instead.
			front = frontEntity == null;
			showSide();
			capture();
			return;
		}
		// Both sides are known only here, so the result always carries both entities.
		Intent intent = new Intent();
		intent.putExtra("front", frontEntity);
		intent.putExtra("back", backEntity);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void cancel() {
		// Header back and the back key both end with RESULT_CANCELED, discarding any side already
		// recognised.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
