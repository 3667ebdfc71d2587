/*
 * Asks the user to type the text shown in a verification image, with an OK button, a close icon
 * and a tappable image that fetches a new one. show() calls super.show(), which runs onCreate the
 * first time, then requests an image through RequestManager and records the request id. The
 * response reaches imgCallback; image bytes are handed to AppContext.postDelay in a task that
 * decodes them and posts the bitmap to a main-looper Handler, which puts it on the ImageView. Both
 * the callback and the handler drop results once the dialog is no longer showing.
 */
package com.veldato.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.util.DeviceUtil;
import com.common.util.KeyboardUtils;
import com.veldato.async.AppContext;
import com.veldato.component.ExtendEditText;
import com.veldato.http.RequestManager;
import com.veldato.http.callback.ResponseCallback;
import com.veldato.http.rsp.RspImgVerifyEntity;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.listener.TextStateListener;
import com.veldato.util.CommonUtil;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

public class ImgSingleDialog extends Dialog implements View.OnClickListener,TextStateListener{
    private final String tag = "DialogImgSingle";

    private Button okButton;
    private ExtendEditText editText;
    private ImageView closeImg;
    private ImageView imgVerify;

    private ConfirmDialogAdapter btnListener;

    public ImgSingleDialog(Context context) {
        super(context);

        setupWindow();
    }

    public ImgSingleDialog(Context context, int theme) {
        super(context, theme);

        setupWindow();
    }

    private void setupWindow() {
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The what value of handler messages that carry a decoded verification bitmap.
     */
    private final int msgWhatImage = 0x0100;
    // ids of the image requests made by this dialog; other responses are ignored
    private List<Integer> reqIds = new ArrayList<>();
    /**
     * Ignores responses after the dialog is hidden and any response whose reqId was not recorded
     * by show() or an image tap; data is always cast to RspImgVerifyEntity.
     */
    private ResponseCallback imgCallback = new ResponseCallback() {
        @Override
        public void getResponse(Object data, boolean success, int code, int reqId, int src) {
            if (ImgSingleDialog.this.isShowing()) {
                if (reqIds.contains(reqId)) {
                    RspImgVerifyEntity imgEntity = (RspImgVerifyEntity) data;
                    if (success && imgEntity.mEntity != null && imgEntity.mEntity.imgStream != null) {
                        showImageBytes(imgEntity.mEntity.imgStream);
                    } else {
                        String toastString = getContext().getResources().getString(R.string.dy_req_img_verify_error);
                        if (!TextUtils.isEmpty(imgEntity.msg)) {
                            toastString = imgEntity.msg;
                        }

                        Drawable dra = getContext().getResources().getDrawable(R.drawable.img_verify_failed);
                        imgVerify.setImageDrawable(dra);
                        CommonUtil.toast(toastString,true);
                    }
                }
            }
        }
    };
    /**
     * Bound to the main looper so the bitmap is set on the UI thread, whichever thread runs the
     * decode task.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            if (ImgSingleDialog.this.isShowing()) {
                if (what == msgWhatImage) {
                    Bitmap source = (Bitmap) msg.obj;
                    imgVerify.setImageBitmap(source);
                }
            }
        }
    };

    /**
     * Enabled, clickable and text colour are switched together: grey and inert when disabled, blue
     * and tappable when enabled.
     */
    private void setOkEnabled(boolean enable) {
        if (!enable) {
            okButton.setEnabled(false);
            okButton.setTextColor(getContext().getResources().getColor(R.color.common_font_grey));
            okButton.setClickable(false);
        } else {
            okButton.setTextColor(getContext().getResources().getColor(R.color.common_font_blue));
            okButton.setClickable(true);
            okButton.setEnabled(true);
        }
    }

    /**
     * The decode runs in a task given to AppContext.postDelay rather than here; the result goes
     * back through handler with what set to msgWhatImage. If the bytes cannot be decoded,
     * decodeByteArray returns null and the image view is cleared.
     */
    private void showImageBytes(final byte[] imageBytes) {
        AppContext.postDelay(new Runnable() {
            @Override
            public void run() {
                Bitmap source = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                Message msg = Message.obtain();
                msg.what = msgWhatImage;
                msg.obj = source;
                handler.sendMessage(msg);
            }
        });
    }

    public String  getInputTxt() {
        return editText.getText();
    }

    @Override
    public void onClick(View view) {
        // With no listener set, every tap is ignored, including the close icon and image refresh.
        if (btnListener == null)

            return;

        if (view == okButton) {
            // The OK tap passes the button view and index -1; the caller reads the typed text
            // through getInputTxt.
            btnListener.btnOk(view,-1);
        } else if (view == imgVerify) {
            // A new request id is added to reqIds so its response passes the filter in
            // imgCallback.
            int reqid = RequestManager.getInstance().reqImgVerify(imgCallback);
            reqIds.add(reqid);
        } else if (view == closeImg) {
            ImgSingleDialog.this.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing these flags lets the dialog window take focus and work with the input method,
        // so the soft keyboard can open for the edit field.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        LayoutInflater inflater = ( LayoutInflater )getContext().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_img_single_layout, null);

        okButton = (Button)v.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        setOkEnabled(false);

        imgVerify = (ImageView)v.findViewById(R.id.img_verify);
        imgVerify.setOnClickListener(this);

        editText = (ExtendEditText)v.findViewById(R.id.edit_extend);
            editText.setTxtChangeListener(this);
        editText.setBackgroundDrawable(null);
        Drawable gdrawable = getContext().getResources().getDrawable(R.drawable.bg_gery_img_round_border);
        editText.setBGDrawable(gdrawable);

        closeImg = (ImageView)v.findViewById(R.id.img_close);
        closeImg.setOnClickListener(this);

        EditText edittext = editText.getEditTxt();
        edittext.setFocusable(true);
        edittext.setFocusableInTouchMode(true);
        edittext.requestFocus();
        KeyboardUtils.showKeyBoardLater(getContext(),edittext);

        // The cast binds before the multiply: a margin dimension of 40.5 px becomes 40, times 5 is
        // 200, so a 1080 px screen gives a width of 880.
        int width = DeviceUtil.screenWidth - (int)getContext().getResources().getDimension(R.dimen.dialog_exist_margin_lr)*5;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setContentView(v, new ViewGroup.LayoutParams(width, height));
    }

    @Override
    public void onTxtState(boolean isTxtEmpty) {
        setOkEnabled(!isTxtEmpty);
    }

     public void setIBtnListener(ConfirmDialogAdapter btnListener) {
        this.btnListener = btnListener;
    }

    /**
     * Back-press cancelling and outside-touch cancelling are always set to the same value.
     */
    public void setMCancleable(boolean mCancleable) {
        this.setCancelable(mCancleable);
        this.setCanceledOnTouchOutside(mCancleable);
    }

    @Override
    public void show() {
        // super.show() runs first so onCreate has wired imgVerify before the image request's
        // response can arrive.
        super.show();

        int reqid = RequestManager.getInstance().reqImgVerify(imgCallback);
        reqIds.add(reqid);
    }


}
