/*
 * Lets a user recover a password by phone using three pieces of input: the phone number, an image
 * captcha and an SMS code. onCreate shows loading and requests a captcha image. onResponse handles
 * every reply whose id is in pendingRequests: image bytes are decoded inside a runnable given to
 * AppContext.postDelay and handed back as msgImgLoaded, and SMS-code replies update per-phone
 * counts or report errors. Sending a code checks the phone format and the typed captcha, calls
 * reqTelCodeByVcode and starts the countdown. A failure with code 10 opens a captcha dialog
 * instead. Next passes the phone and SMS code to the reset step. handleReceiveMsg reacts to
 * message type 204 code errors through the handler.
 */
package com.veldato.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.common.util.RegexUtil;
import com.veldato.activity.dialog.ImgSingleDialog;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.async.AppContext;
import com.veldato.component.ExtendEditText;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.component.LoanItemView;
import com.veldato.component.TimerDownTextView;
import com.veldato.listener.TextStateListener;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.http.RequestManager;
import com.veldato.http.rsp.RspGetCode;
import com.veldato.http.rsp.RspImgVerifyEntity;
import com.veldato.util.ActivityStack;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.veldato.util.CommonUtil;
import com.dalbevio.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc: 找回密码
 */
public class FindPasswordActivity extends BaseNormalActivity implements View.OnClickListener {
    private ExtendEditText telInput , codeInput;
    private Button nextButton;

    private TimerDownTextView sendCodeView;
    private LoanItemView imgVerifyView;

    private ImgSingleDialog imgDialog;// 图形验证

    private final int msgTimerError = 0x0100;// 按钮时间出错
    private final int msgRequestError = 0x0101;
    private final int msgImgLoaded = 0x0102;// 图片加载

    /**
     * Maps request ids to request kinds: -1 for captcha-image requests and reqTypeVerifyCode for
     * SMS-code requests. onResponse uses the key to accept a reply and the value to choose the
     * default error text.
     */
    private Map<Integer,Integer> pendingRequests = new HashMap<Integer, Integer>();

    private final int maxRetry = 3;
    /**
     * Counts successful SMS-code replies per phone number. The key is the phone input text at the
     * time of the reply.
     */
    private HashMap<String, Integer> retryCounts = new HashMap<String, Integer>();

    private String tel;
    private String lastTel = ""; // 最近一次获取验证码的tel

    // 请求类型
    private final int reqTypeDefault = 0;
    private final int reqTypeSendCode = 1;
    private final int reqTypeVerifyCode = 2;

    private void initExtras() {
        // The phone number from the key_tel extra, which may be null. initViews uses it to
        // pre-fill the phone field.
        tel = this.getIntent().getStringExtra("key_tel");
        if(Logger.isDebugable()){
            Logger.debug(className, "[initExtras] tel:"+tel);
        }
    }

    @Override
    public void onClick(View view) {
        // Collects a toast message. It stays empty when the action went ahead, and then no toast
        // is shown.
        String title = "";
        if(view == nextButton) {
            String phone = telInput.getText().toString();
            String vcode = codeInput.getText().toString();
            // An empty phone is checked first, then an empty code. Only when both are filled does
            // it move to the reset step. The phone format is not checked on this path.
            if(TextUtils.isEmpty(phone)) {// 验证电话号码
                title = getResources().getString(R.string.findPwd_tips_tel_empty);
            }else if(TextUtils.isEmpty(vcode)) {// 验证短信验证码
                title = getResources().getString(R.string.dialog_phone_verify_title);
            }else {
                IntentUtils.startResetPwdActivity(FindPasswordActivity.this, phone, vcode);
                // Pushed onto ActivityStack so that ActivityStack.removeAll, as called in
                // FindPwdFirstActivity after a reset, can close it together with the others.
                ActivityStack.addActivity(this);
            }
        }else if(view == sendCodeView) {// 获取验证码
            // 验证电话号码
            String phone = telInput.getText().toString();
            // lastTel is recorded as soon as the format passes, even if the captcha check below
            // then fails.
            boolean ismobile = RegexUtil.isMobileNO(phone);
            if(ismobile){
                lastTel = phone;
                String imgCode = imgVerifyView.getInputTxt();
                // The countdown starts as soon as the request is sent. It is stopped later in
                // onResponse or handleMessage2 if the request fails.
                if(!TextUtils.isEmpty(imgCode)){
                    int reqId = RequestManager.getInstance().reqTelCodeByVcode(phone, imgCode, getResponseCallback());
                    pendingRequests.put(reqId , reqTypeVerifyCode);
                    sendCodeView.startTimer();
                }else {
                    title = "请输入图形验证码~";
                }
            }else {
                title = getResources().getString(R.string.findPwd_tips_tel_empty);
            }
        }
        if(!TextUtils.isEmpty(title)){
            showToast(title);
        }
    }

    /**
     * 初始化页面元素
     */
    private void initViews() {
        KeZhanHeaderView header = (KeZhanHeaderView) this.findViewById(R.id.header_findPwd);
        header.updateType(1);
        header.setTitle(R.string.findPwd_title);
        header.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                FindPasswordActivity.this.finish();
            }
        });

        nextButton = (Button)this.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        telInput = (ExtendEditText)this.findViewById(R.id.editText_findPwd_tel);
        telInput.setText(tel);
        imgVerifyView = (LoanItemView)this.findViewById(R.id.item_img_verify);
        String title = this.getResources().getString(R.string.loan_second_verify);
        imgVerifyView.setTitle(title);
        String hint = this.getResources().getString(R.string.loan_second_verify_hint);
        imgVerifyView.setHint(hint);
        imgVerifyView.setType(2);
        // The refresh-captcha button needs a non-empty phone field. It shows loading and requests
        // a new image, tagged -1 in pendingRequests.
        imgVerifyView.setBtnListener(new ConfirmDialogAdapter() {
            @Override
            public void btnOk(Object obj, int tag) {
                if(!TextUtils.isEmpty(telInput.getText())){
                    String msg = FindPasswordActivity.this.getResources().getString(R.string.findPwd_tips_imgverify_loading);
                    FindPasswordActivity.this.showLoading(msg);
                    // 获取图形验证码
                    int reqId = RequestManager.getInstance().reqImgVerify( getResponseCallback() );
                    pendingRequests.put(reqId, -1);
                }else {
                    String msg = FindPasswordActivity.this.getResources().getString(R.string.findPwd_tips_tel_empty);
                    showToast(msg);
                }
            }
        });

        codeInput = (ExtendEditText)this.findViewById(R.id.editText_findPwd_code);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        sendCodeView = (TimerDownTextView)this.findViewById(R.id.textView_findPwd_sendCode);
        sendCodeView.setOnClickListener(this);

        // Next is enabled only when the code is non-empty and the phone field is non-empty at the
        // moment the code text changes. Editing only the phone field does not re-evaluate it.
        codeInput.setTxtChangeListener(new TextStateListener() {
            @Override
            public void onTxtState(boolean isEmpty) {
                String tel = telInput.getText().toString();
                boolean enable = false;
                if(!isEmpty && !TextUtils.isEmpty(tel)){
                    enable = true;
                }
                setNextEnabled(enable);
            }
        });
        // Starts disabled. This also removes the click listener set just above until a code is
        // typed.
        this.setNextEnabled(false);

        this.setHints();
    }

    /**
     * 下一步 button是否可用
     * @param enabled
     */
    private void setNextEnabled(boolean enabled) {
        Drawable drawable;
        // Besides swapping the background, enabling attaches the click listener and disabling
        // removes it, so taps on a disabled button do nothing.
        if(enabled) {
            drawable = this.getResources().getDrawable(R.drawable.btn_login_selector);
            nextButton.setOnClickListener(this);
        }else{
            drawable = this.getResources().getDrawable(R.drawable.btn_normal);
            nextButton.setOnClickListener(null);
        }
        nextButton.setBackgroundDrawable(drawable);
    }

    private void showImage(final byte[] data) {
        AppContext.postDelay(new Runnable() {
            @Override
            public void run() {
                // decodeByteArray returns null for bytes it cannot decode. handleMessage2 checks
                // for null and then keeps the old image.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Message msg = Message.obtain();
                msg.what = msgImgLoaded;
                msg.obj = bitmap;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * 获取验证码
     */
    private void showImgVerifyDialog(final String tel) {
        // Any earlier dialog is dismissed so only one is held in imgDialog. The dialog cannot be
        // cancelled, so it closes only after a non-empty captcha is submitted.
        dismissImgDialog();
        imgDialog = new ImgSingleDialog(this, R.style.MyDialogBg);
        imgDialog.show();
        imgDialog.setCancelable(false);
        imgDialog.setIBtnListener(new ConfirmDialogAdapter() {
            @Override
            public void btnOk(Object obj, int tag) {
                // An empty input shows a toast and keeps the dialog open. Otherwise the dialog
                // closes and the SMS-code request for the given phone goes out with the countdown
                // started.
                String imgCode = imgDialog.getInputTxt();
                if(!TextUtils.isEmpty(imgCode)){
                    dismissImgDialog();
                    int reqId = RequestManager.getInstance().reqTelCodeByVcode(tel, imgCode, getResponseCallback());
                    pendingRequests.put(reqId , reqTypeVerifyCode);
                    sendCodeView.startTimer();
                }else {
                    String msg = getResources().getString(R.string.dy_req_input_tips);
                    showToast(msg);
                }
            }
        });
    }

    private void dismissImgDialog() {
        if(imgDialog != null) {
            imgDialog.dismiss();
            imgDialog = null;
        }
    }

    /**
     * 设置提示文字
     */
    private void setHints() {
        String mobileHints = this.getResources().getString(R.string.findPwd_tel_hint);
        String codeHints = this.getResources().getString(R.string.findPwd_code_hint);
        telInput.setHint(mobileHints);
        codeInput.setHint(codeHints);
    }

    /**
     * 消息处理
     */
    @Override
    protected void handleMessage2(Message arg0) {
        super.handleMessage2(arg0);
        switch(arg0.what) {
            case msgImgLoaded:
                Bitmap tmp = (Bitmap)arg0.obj;
                if(tmp != null) {
                    imgVerifyView.updateBitmap(tmp);
                }
                break;
            // Carries the error text posted by handleReceiveMsg. Stopping the timer lets the user
            // request a code again.
            case msgTimerError:
                String msg = (String)arg0.obj;
                showToast(msg);
                sendCodeView.stopTimer();
                break;
            default:break;
        }
    }

    @Override
    protected void onResponse(Object object, boolean isSucc, int errCode, int reqId, int src) {
        // Any reply with a known id dismisses the loading view first, whatever its type or result.
        if(pendingRequests.containsKey(reqId)){
            dismissLoading();
            if(object instanceof RspGetCode){
                RspGetCode rsp = (RspGetCode)object;
                // The phone is read from the input at reply time, which can differ from the number
                // the request was sent for.
                String tel = telInput.getText().toString();
                if (isSucc) {
                    // For a phone with no earlier success, the count goes from null to 0, then is
                    // stored as 1.
                    Integer count = retryCounts.get(tel);
                    if (count == null) {
                        count = 0;
                    }
                    count++;
                    retryCounts.put(tel, count);
                } else {
                    if (rsp.code == 10) {// 需要输入图形验证码
                        // The dialog is opened for the phone currently in the input field.
                        showImgVerifyDialog(tel);
                    } else {
                        // The stored kind picks the fallback text: reqTypeVerifyCode gets
                        // dy_req_verify_err, reqTypeSendCode gets a send-failed text, and any
                        // other kind gets an empty string. A non-empty server message always takes
                        // precedence.
                        int type = pendingRequests.get(reqId);
                        String defMsg = "";
                        if (type == reqTypeVerifyCode) {
                            defMsg = getResources().getString(R.string.dy_req_verify_err);
                        } else if (type == reqTypeSendCode) {
                            defMsg = "发送失败";
                        }
                        String errmsg = !TextUtils.isEmpty(rsp.msg)?rsp.msg:defMsg;
                        showToast(errmsg);
                        sendCodeView.stopTimer();
                    }
                }
            }else if(object instanceof RspImgVerifyEntity){
                RspImgVerifyEntity rsp = (RspImgVerifyEntity)object;
                // Counts as success only with isSucc, a non-null entity and non-null image bytes.
                // Anything else shows the failure image and a toast.
                if(isSucc && rsp.mEntity != null && rsp.mEntity.imgStream != null){
                    showImage(rsp.mEntity.imgStream);
                }else {
                    String defMsg = getResources().getString(R.string.dy_req_img_verify_error);
                    String msg = !TextUtils.isEmpty(rsp.msg)?rsp.msg:defMsg;
                    Drawable defImg = getResources().getDrawable(R.drawable.img_verify_failed);
                    imgVerifyView.updateBitmap(defImg);
                    CommonUtil.toast(msg , true);
                }
            }
        }
    }

    /**
     * 获取验证码，错误提示
     * @param type 请求类型
     * @param reqId http请求的id
     * @param object 详细数据
     */
    @Override
    public void handleReceiveMsg(int type, int reqId, Object object) {
        // A message of type 204 dismisses loading whatever object it carries.
        if (type == 204) {
            this.dismissLoading();
        }
        if(object instanceof RspGetCode){
            RspGetCode rsp = ((RspGetCode)object);
            // 没有请求成功，短信验证码
            if(rsp.isSucc && rsp.mEntity != null && rsp.mEntity.result == 0){
                return;
            }
            // Code 3 posts msgRequestError with no text. Every other failure posts msgTimerError
            // carrying the server message, or findPwd_tips_wrong when that message is empty.
            if (rsp != null && rsp.code == 3) {
                Message msg = Message.obtain();
                msg.what = msgRequestError;
                sendHandlerMessage(msg);
            } else {
                String msg = this.getResources().getString(R.string.findPwd_tips_wrong);
                if (rsp != null && !TextUtils.isEmpty(rsp.msg)) {
                    msg = rsp.msg;
                }
                Message m = Message.obtain();
                m.what = msgTimerError;
                m.obj = msg;
                sendHandlerMessage(m);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        this.initExtras();
        this.initViews();

        this.registerMsgReceiver(204);

        // The loading view is dismissed in onResponse when the captcha reply with this id arrives.
        this.showLoading(this.getResources().getString(R.string.findPwd_tips_imgverify_loading));
        // 获取图形验证码
        int reqId = RequestManager.getInstance().reqImgVerify( getResponseCallback() );
        pendingRequests.put(reqId , -1);
    }

}
