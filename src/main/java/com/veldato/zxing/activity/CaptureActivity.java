/*
 * Runs a camera scan loop that asks for one preview frame at a time. Each frame is decoded on a
 * HandlerThread, and the result is posted to a main-thread handler, which either handles a found
 * code or asks for the next frame. The scanning flag gates the loop, and the camera and the decode
 * thread live only between onResume and onPause. A found text is parsed as a SignCode and, once
 * the user is logged in, sent through RequestManager. onResponse matches replies against
 * pendingRequests and chooses between the success path and a dialog that restarts the loop.
 */
package com.veldato.zxing.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.veldato.activity.base.BaseNormalActivityV2;
import com.veldato.activity.dialog.ConfirmV2Dialog;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.controller.LoginController;
import com.veldato.entity.PBarCodeCourseEntity;
import com.veldato.entity.PBarCodeEntity;
import com.veldato.entity.PLoginInfoEntity;
import com.veldato.entity.PSignInEntity;
import com.veldato.entity.VAblumItemEntity;
import com.veldato.http.RequestManager;
import com.veldato.http.rsp.RspBarCodeEntity;
import com.veldato.http.rsp.RspSignInEntity;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.veldato.zxing.camera.CameraManager;
import com.veldato.zxing.decoding.QrDecoder;
import com.veldato.zxing.decoding.SignCode;
import com.veldato.zxing.view.ViewfinderView;
import com.dalbevio.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 扫一扫: signs the user in to a class by scanning its code. The camera's preview frames are
 * decoded one after the other on a worker thread (ZXing); "相册" hands a picture from the album to
 * the same decoding. A lesson's sign-in code goes to /course/sign/scansign2 (signid, uid,
 * classid), a class's code to /course/sign/appscan (uid, classid); see {@link SignCode}.
 * <p>
 * After a sign-in the screen started with key_type 1 (from the home page or the finance tab)
 * shows the sign-in confirmation; on its return it finishes with RESULT_OK ("back to the page
 * before"), or goes to the home page. Started with key_type 0 (a class's page) it finishes with
 * RESULT_OK at once, and the class page reloads its timetable. A refusal is explained in a dialog
 * (not a code of the app, lesson not started, …) that offers to scan again. Back finishes with
 * RESULT_CANCELED.
 */
public class CaptureActivity extends BaseNormalActivityV2 implements SurfaceHolder.Callback {

    /**
     * Extra set by the caller; any value other than TYPE_SHOW_SUCCESS behaves like
     * TYPE_CLASS_PAGE, which is also the default.
     */
    public static final String KEY_TYPE = "key_type";
    public static final int TYPE_CLASS_PAGE = 0;
    public static final int TYPE_SHOW_SUCCESS = 1;

    static final int REQ_ALBUM = 0x501;
    static final int REQ_SUCCESS = 0x502;
    static final int REQ_LOGIN = 0x503;
    static final int REQ_CAMERA_PERMISSION = 0x504;

    /**
     * Message codes: MSG_DECODE goes to the decode thread, and the other codes come back to
     * resultHandler on the main thread.
     */
    private static final int MSG_DECODE = 1;
    private static final int MSG_DECODED = 2;
    private static final int MSG_NOT_FOUND = 3;
    private static final int MSG_AUTO_FOCUS = 4;

    private int type;
    private CameraManager cameraManager;
    private ViewfinderView viewfinderView;
    private SurfaceHolder surfaceHolder;
    /**
     * Whether the preview surface exists. It is set in surfaceCreated, cleared in
     * surfaceDestroyed, and checked in onResume to decide between opening the camera and waiting.
     */
    private boolean hasSurface;
    /** Frames are decoded only while true; a found code stops it until the scan restarts. */
    private boolean scanning;
    /** The user refused the camera; it is not asked for again while this screen lives. */
    private boolean cameraDenied;

    /**
     * Made in each onResume and quit in onPause. decodeHandler is null while the thread is down,
     * which turns requestFrame into a no-op.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Bound to the main looper, so decode results and autofocus reports are handled on the UI
     * thread.
     */
    private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onResultMessage(msg);
        }
    };

    /** Requests of this screen still awaiting a reply. */
    private final List<Integer> pendingRequests = new ArrayList<Integer>();
    /** The code read while logged out, sent once the login returns. */
    private SignCode pendingCode;
    /**
     * The dialog on screen, or null; while it is non-null, onResume keeps scanning off.
     */
    private ConfirmV2Dialog resultDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_activity_capture);
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_CLASS_PAGE);

        KeZhanHeaderView header = (KeZhanHeaderView) findViewById(R.id.header);
        header.updateType(3);
        header.setTitle(R.string.views_capture_title);
        header.setRightText(R.string.views_capture_album);
        header.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void btnRightClick() {
                // The gallery is asked for one picture, which comes back under REQ_ALBUM.
                IntentUtils.startSysGallery(CaptureActivity.this, REQ_ALBUM, 1, null);
            }
        });

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        cameraManager = new CameraManager(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        startDecodeThread();
        // Scanning resumes only with no result dialog up and no request outstanding; e.g.
        // returning while a sign-in reply is pending keeps the loop stopped.
        scanning = resultDialog == null && pendingRequests.isEmpty();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // Without a surface, opening the camera waits for surfaceCreated.
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The flag is cleared first, so a result that arrives during teardown is not acted on.
        scanning = false;
        cameraManager.closeDriver();
        stopDecodeThread();
        // Once the surface exists, the callback stays registered so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog and drops every pending main-thread message, so nothing reaches the
        // finished activity.
        dismissResultDialog();
        resultHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startDecodeThread() {
        // Guard against a second start, so repeated onResume calls never run two decode threads.
        if (decodeThread != null) {
            return;
        }
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any message other than a frame carrying bytes is dropped.
                if (msg.what != MSG_DECODE || !(msg.obj instanceof byte[])) {
                    return;
                }
                String text = QrDecoder.decodeYuv((byte[]) msg.obj, msg.arg1, msg.arg2);
                if (text != null) {
                    // Each frame yields one reply; a not-found reply is what asks for the next
                    // frame.
                    resultHandler.obtainMessage(MSG_DECODED, text).sendToTarget();
                } else {
                    resultHandler.sendEmptyMessage(MSG_NOT_FOUND);
                }
            }
        };
    }

    private void stopDecodeThread() {
        if (decodeThread != null) {
            // The thread is quit, and the result messages already posted are removed below, so
            // none is handled after the pause.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        resultHandler.removeMessages(MSG_DECODED);
        resultHandler.removeMessages(MSG_NOT_FOUND);
        resultHandler.removeMessages(MSG_AUTO_FOCUS);
    }

    private void initCamera(SurfaceHolder holder) {
        // Without the camera permission it is asked for once; after a refusal nothing is asked
        // again, and the camera stays closed while this screen lives.
        if (!hasPermissions(new String[]{Manifest.permission.CAMERA})) {
            if (!cameraDenied) {
                requestPermissions(Arrays.asList(Manifest.permission.CAMERA), REQ_CAMERA_PERMISSION);
            }
            return;
        }
        try {
            cameraManager.openDriver(holder);
            cameraManager.startPreview();
            // The first frame is asked for right after the preview starts; later frames follow
            // each not-found reply.
            requestFrame();
            cameraManager.requestAutoFocus(resultHandler, MSG_AUTO_FOCUS);
        } catch (IOException | RuntimeException e) {
            Logger.error(className, e);
            showToast(getString(R.string.views_capture_camera_error));
        }
    }

    private void requestFrame() {
        // No frame is asked for while scanning is stopped or the thread is down.
        if (scanning && decodeHandler != null) {
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        }
    }

    private void onResultMessage(Message msg) {
        switch (msg.what) {
            case MSG_DECODED:
                // A result that lands after scanning stopped, such as one decoded just before a
                // dialog appeared, is dropped.
                if (scanning) {
                    handleDecode((String) msg.obj);
                }
                break;
            case MSG_NOT_FOUND:
                requestFrame();
                break;
            case MSG_AUTO_FOCUS:
                // Each focus report asks for the next focus, so focusing repeats while the camera
                // is open; stopDecodeThread removes this message, which ends the cycle.
                cameraManager.requestAutoFocus(resultHandler, MSG_AUTO_FOCUS);
                break;
            default:
                break;
        }
    }

    /**
     * A code was read (from the camera or a picture): stop scanning and send the sign-in it asks
     * for, or explain that it is not a code of the app.
     */
    void handleDecode(String text) {
        // Scanning stops first, so later frames cannot start a second sign-in.
        scanning = false;
        viewfinderView.setScanning(false);
        vibrate();
        SignCode code = SignCode.parse(text);
        // A text SignCode cannot parse gets the dialog of type 101, whose cancel button leaves the
        // screen.
        if (code == null) {
            showResultDialog(101, getString(R.string.str_notsupport_barcode));
            return;
        }
        if (!LoginController.getInstance().isLogin()) {
            // Kept for onActivityResult under REQ_LOGIN, which sends it if the user is then logged
            // in.
            pendingCode = code;
            IntentUtils.startLoginActivity(this, REQ_LOGIN);
            return;
        }
        sendSignIn(code);
    }

    private void sendSignIn(SignCode code) {
        long uid = LoginController.getInstance().getUid();
        int requestId;
        // isSignIn chooses the lesson request, which carries signId, over the class request; both
        // send the uid and the classId.
        if (code.isSignIn()) {
            requestId = RequestManager.getInstance().reqSignIn(code.signId, uid, code.classId, getResponseCallback());
        } else {
            requestId = RequestManager.getInstance().reqBarCode(uid, code.classId, getResponseCallback());
        }
        // The id is recorded so onResponse accepts only replies to this screen's requests.
        pendingRequests.add(requestId);
        showLoading(getString(R.string.views_capture_signing));
    }

    /** Decodes a picture file (from the album) the same way as a camera frame. */
    void decodePicture(String path) {
        String text = null;
        if (!TextUtils.isEmpty(path)) {
            // A bounds-only decode reads the picture's size without loading its pixels.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Pictures are read at no more than about 1200 px a side; a code stays readable.
            int longest = Math.max(bounds.outWidth, bounds.outHeight);
            // The factor is found by integer division: a side of 4000 px gives 3, and the decoder
            // rounds that down to a power of two, 2, reading the side at 2000 px. Any side under
            // 2400 px gives 1.
            options.inSampleSize = Math.max(1, longest / 1200);
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // All pixels are copied out as ARGB for the decoder; a 2000 x 1500 picture needs
                // an array of 3,000,000 ints.
                int[] pixels = new int[w * h];
                bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                text = QrDecoder.decodeArgb(pixels, w, h);
            }
        }
        // An empty path, an unreadable file and a picture without a code all end in the same
        // toast, and the scanning state is left as it was.
        if (text == null) {
            showToast(getString(R.string.views_capture_no_code));
            return;
        }
        handleDecode(text);
    }

    @Override
    protected void onResponse(Object obj, boolean isSuccess, int errCode, int requestId, int src) {
        // remove(Object) is called with a boxed id, not remove(int) by index; a reply to any other
        // request is ignored.
        if (!pendingRequests.remove(Integer.valueOf(requestId))) {
            return;
        }
        dismissLoading();
        // Lesson sign-in reply: its course name, time and user name go to the success path, and a
        // missing entity leaves all three null.
        if (obj instanceof RspSignInEntity && isSuccess) {
            PSignInEntity info = ((RspSignInEntity) obj).mEntity;
            onSignedIn(info != null ? info.coursename : null, info != null ? info.coursetime : null,
                    info != null ? info.username : null);
        } else if (obj instanceof RspBarCodeEntity && isSuccess) {
            PBarCodeEntity info = ((RspBarCodeEntity) obj).mEntity;
            // A class-code reply of type 1 gets the dialog built from str_signin_faile_notstart.
            // Any other reply counts as a sign-in, with the course name (or else the class name)
            // and the first lesson's times.
            if (info != null && info.type == 1) {
                showResultDialog(104, getString(R.string.str_signin_faile_notstart));
            } else {
                onSignedIn(info != null ? firstNonEmpty(info.coursename, info.classname) : null,
                        info != null ? lessonTime(info.schedules) : null, null);
            }
        } else {
            // Failure: no reply at all, or no message together with a nonzero error code, shows
            // the network dialog. Otherwise the server's message is shown, or the not-a-code text
            // when the message is empty.
            String msg = obj instanceof com.veldato.http.base.RspBaseEntity ? ((com.veldato.http.base.RspBaseEntity) obj).msg : null;
            if (obj == null || (TextUtils.isEmpty(msg) && errCode != 0)) {
                showResultDialog(107, getString(R.string.str_signin_faile_net));
            } else {
                showResultDialog(109, !TextUtils.isEmpty(msg) ? msg : getString(R.string.str_notsupport_barcode));
            }
        }
    }

    private static String firstNonEmpty(String a, String b) {
        return !TextUtils.isEmpty(a) ? a : b;
    }

    /** "stime - etime" of the first lesson listed, or null. */
    private static String lessonTime(List<PBarCodeCourseEntity> schedules) {
        if (schedules == null || schedules.isEmpty() || schedules.get(0) == null) {
            return null;
        }
        PBarCodeCourseEntity lesson = schedules.get(0);
        if (TextUtils.isEmpty(lesson.stime)) {
            return null;
        }
        // E.g. stime "09:00" and etime "10:30" give "09:00 - 10:30"; without an etime, only
        // "09:00" is returned.
        return TextUtils.isEmpty(lesson.etime) ? lesson.stime : lesson.stime + " - " + lesson.etime;
    }

    private void onSignedIn(String courseName, String courseTime, String userName) {
        // A missing user name falls back to the logged-in user's, or to an empty text.
        if (TextUtils.isEmpty(userName)) {
            PLoginInfoEntity login = LoginController.getInstance().getLoginInfo();
            userName = login != null ? login.username : "";
        }
        if (type == TYPE_SHOW_SUCCESS) {
            // The success page answers under REQ_SUCCESS, where this screen finishes.
            IntentUtils.startSignInSucessActivity(this, courseName != null ? courseName : "",
                    courseTime != null ? courseTime : "", userName, REQ_SUCCESS);
        } else {
            showToast(getString(R.string.views_capture_sign_succ));
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Explains a refusal. "重新扫描" / "知道了" look for a code again; the "取消" of the
     * not-a-code dialog (101) leaves the scanner.
     */
    private void showResultDialog(final int dialogType, String message) {
        // Any earlier dialog is closed, so resultDialog holds only one at a time.
        dismissResultDialog();
        resultDialog = new ConfirmV2Dialog(this, R.style.MyDialogBg);
        resultDialog.setIBtnListener(new ConfirmDialogAdapter() {
            @Override
            public void btnOk(Object t, int which) {
                restartScan();
            }

            @Override
            public void btnCancle() {
                if (dialogType == 101) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    restartScan();
                }
            }
        });
        // The dialog is not cancelable, so it ends only through its buttons, each of which
        // restarts scanning or leaves the screen.
        resultDialog.setCancelable(false);
        resultDialog.show();
        resultDialog.updateType(dialogType);
        resultDialog.setTxtViewContents(message);
    }

    private void dismissResultDialog() {
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }

    /** Looks for a code again. */
    void restartScan() {
        // The reference is cleared, so a later onResume does not see a dialog and keep scanning
        // stopped.
        resultDialog = null;
        scanning = true;
        viewfinderView.setScanning(true);
        // A frame is asked for only while the decode thread runs; during a pause, onResume
        // restarts the loop.
        requestFrame();
    }

    private void vibrate() {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // A 150 ms vibration signals a read.
                vibrator.vibrate(150L);
            }
        } catch (RuntimeException e) {
            // No vibrator or no permission: the scan goes on silently.
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_ALBUM:
                if (resultCode == RESULT_OK && data != null) {
                    // The gallery returns the picked items as a Serializable list under
                    // key_public; only the url of the first VAblumItemEntity is decoded.
                    Object picked = data.getSerializableExtra("key_public");
                    if (picked instanceof List && !((List<?>) picked).isEmpty()
                            && ((List<?>) picked).get(0) instanceof VAblumItemEntity) {
                        decodePicture(((List<VAblumItemEntity>) picked).get(0).url);
                    }
                }
                break;
            case REQ_LOGIN:
                // The code is taken and cleared first, so it is sent at most once; a cancelled or
                // failed login goes back to scanning.
                SignCode code = pendingCode;
                pendingCode = null;
                if (code != null && LoginController.getInstance().isLogin()) {
                    sendSignIn(code);
                } else {
                    restartScan();
                }
                break;
            case REQ_SUCCESS:
                String back = data != null ? data.getStringExtra("back_sucess") : null;
                // "homepage" opens the main screen and finishes with RESULT_CANCELED; any other
                // answer, or no data, finishes with RESULT_OK.
                if ("homepage".equals(back)) {
                    IntentUtils.startMainActivity(this);
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQ_CAMERA_PERMISSION) {
            return;
        }
        if (hasPermissions(new String[]{Manifest.permission.CAMERA})) {
            // With the permission granted, the camera opens now if the surface exists; otherwise
            // surfaceCreated opens it.
            if (hasSurface) {
                initCamera(surfaceHolder);
            }
        } else {
            // Remembered, so initCamera stops asking for the rest of this screen's life.
            cameraDenied = true;
            showToast(getString(R.string.common_permission_cammera));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps one surface from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared, so the next onResume waits for a new surface instead of using this one.
        hasSurface = false;
    }
}
