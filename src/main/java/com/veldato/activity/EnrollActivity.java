/*
 * Runs a form for a trial lesson or an enrollment that takes a name, a phone number, an image
 * captcha and an SMS code. When the form opens, it fetches a captcha image through RequestManager,
 * decodes it and shows it in imgVerifyView through the handler. Sending a code, checking a code
 * and enrolling go through ProtocolManager, and their results are handled in handleReceiveMsg for
 * message types 204 and 219, which are registered in onCreate. Every request id is kept in
 * pendingRequestIds so that only matching results are handled. sendingCode tells whether a 204
 * result comes from a code send or from the check that comes before enrollment.
 */
package com.veldato.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.common.util.RegexUtil;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.async.AppContext;
import com.veldato.component.ExtendEditText;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.component.LoanItemView;
import com.veldato.component.TimerDownTextView;
import com.veldato.controller.LoginController;
import com.veldato.controller.ReportController;
import com.veldato.http.ProtocolManager;
import com.veldato.http.RequestManager;
import com.veldato.http.rsp.RspEnrollEntity;
import com.veldato.http.rsp.RspGetCode;
import com.veldato.http.rsp.RspImgVerifyEntity;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.listener.TextStateListener;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 试听、预约界面
 */
public class EnrollActivity extends BaseNormalActivity implements View.OnClickListener, TextStateListener {

    /**
     * Handler message kinds; handleMessage2 switches on them.
     */
    private final int enrollResultWhat = 256;
    private final int errorTextWhat = 257;
    private final int codeResultWhat = 258;
    private final int bitmapWhat = 259;

    /**
     * cid and sid are read from intent extras of the same names; sid is passed to doEnroll only
     * when isListen is not "1".
     */
    private String cid;
    private String sid;
    private ExtendEditText nameEdit;
    private ExtendEditText telEdit;
    private Button submitButton;
    private LoanItemView imgVerifyView;
    private ExtendEditText enrollCodeEdit;
    private TimerDownTextView sendCodeView;
    /**
     * The value "1" selects the trial variant: a different title, button text and report events,
     * plus doEnroll mode "listen". Any other value, null included, selects enrollment.
     */
    private String isListen;
    /**
     * True after a submit tap and false after a send-code tap; handleReceiveMsg uses it to decide
     * what a 204 result means.
     */
    private boolean sendingCode;

    /**
     * Ids of outstanding requests from both RequestManager and ProtocolManager. handleReceiveMsg
     * removes an id when its result arrives, while onResponse only tests for membership.
     */
    private List<Integer> pendingRequestIds = new ArrayList<Integer>();

    private void readIntentExtras() {
        Intent intent = getIntent();
        cid = intent.getStringExtra("cid");
        sid = intent.getStringExtra("sid");
        isListen = intent.getStringExtra("is_listen");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);

        readIntentExtras();

        initViews();

        // Subscribes to types 219 and 204; handleReceiveMsg accepts only an RspEnrollEntity for
        // 219 and an RspGetCode for 204.
        registerMsgReceiver(219);
        registerMsgReceiver(204);
    }

    /**
     * Decodes the image bytes inside a Runnable posted through AppContext.postDelay and passes the
     * bitmap to handleMessage2 as bitmapWhat. If decoding returns null, the current image is kept.
     */
    private void showCaptchaImage(final RspImgVerifyEntity entity) {
        AppContext.postDelay(new Runnable(){
            @Override
            public void run() {
                byte[] bytes = entity.mEntity.imgStream;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    Message msg = Message.obtain();
                    msg.what = bitmapWhat;
                    msg.obj = bitmap;
                    sendHandlerMessage(msg);
                }
            }
        });
    }

    private void initViews() {
        KeZhanHeaderView headerView = (KeZhanHeaderView) findViewById(R.id.header_apply);
        headerView.updateType(1);
        headerView.setTitle("1".equals(isListen) ? R.string.try_title : R.string.apply_title);
        headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                ReportController.getInstance().onEvent("1".equals(isListen) ? "elistenBack" : "eenrollBack");
                finish();
            }
        });

        submitButton = (Button) findViewById(R.id.btn_enroll);
        submitButton.setOnClickListener(this);
        if ("1".equals(isListen)) {
            submitButton.setText(R.string.try_btn_text);
        }

        nameEdit = (ExtendEditText) findViewById(R.id.editText_apply_username);
        telEdit = (ExtendEditText) findViewById(R.id.editText_apply_tel);
        enrollCodeEdit = (ExtendEditText) findViewById(R.id.editText_enroll_code);
        enrollCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        sendCodeView = (TimerDownTextView)findViewById(R.id.textView_enroll_sendCode);
        sendCodeView.setOnClickListener(this);

        nameEdit.setTxtChangeListener(this);
        telEdit.setTxtChangeListener(this);
        enrollCodeEdit.setTxtChangeListener(this);

        imgVerifyView = (LoanItemView) findViewById(R.id.item_imgverify);
        imgVerifyView.setType(2);
        // Tapping the captcha item requests a fresh image and shows a loading indicator.
        imgVerifyView.setBtnListener(new ConfirmDialogAdapter(){
            @Override
            public void btnOk(Object data, int extras) {
                String verify = getResources().getString(R.string.loan_second_img_verify_request);
                showLoading(verify);

                int code = RequestManager.getInstance().reqImgVerify(getResponseCallback());
                pendingRequestIds.add(code);
            }
        });

        // The first captcha image is requested as the form opens, without a loading indicator.
        int code = RequestManager.getInstance().reqImgVerify(getResponseCallback());
        pendingRequestIds.add(code);

        fillHints();

        updateSubmitButton();
    }

    /**
     * Called from handleMessage2 once the code check has passed. It checks the phone number again
     * and then sends the enrollment; the trial variant passes an empty sid and "listen",
     * enrollment passes sid and an empty mode.
     */
    private void submitEnroll() {
        String username = nameEdit.getText().toString();
        String tel = telEdit.getText().toString();
        String code = enrollCodeEdit.getText().toString();
        boolean isMobileNO = RegexUtil.isMobileNO(tel);
        if (isMobileNO) {
            int seqNo = 0;
            if ("1".equals(isListen)) {
                seqNo = ProtocolManager.getInstance().doEnroll(username, "", tel, cid, code, "listen");
            } else {
                seqNo = ProtocolManager.getInstance().doEnroll(username, sid, tel, cid, code, "");
            }

            pendingRequestIds.add(seqNo);

            String loading = getResources().getString(R.string.enroll_loading);
            showLoading(loading);
        } else {
            String tips = getResources().getString(R.string.enroll_tel_err);
            showToast(tips);
        }
    }

    /**
     * Enables submit only when name, phone and code are all non-empty; the captcha text is checked
     * only when a code is sent.
     */
    private void updateSubmitButton() {
        String username = nameEdit.getText().toString();
        String tel = telEdit.getText().toString();
        String verify = enrollCodeEdit.getText().toString();
        boolean isEnabled = false;
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(tel) && !TextUtils.isEmpty(verify)) {
            isEnabled = true;
        }

        submitButton.setEnabled(isEnabled);
    }

    private void fillHints() {
        String hintTel = getResources().getString(R.string.apply_hint_tel);
        String hintName = getResources().getString(R.string.apply_hint_name);
        String hintCode = getResources().getString(R.string.register_code);
        nameEdit.setHint(hintName);
        telEdit.setHint(hintTel);
        enrollCodeEdit.setHint(hintCode);

        // Pre-fills the phone and nickname from LoginController; an empty value leaves that
        // field's hint showing.
        String tel = LoginController.getInstance().getLoginTel();
        if (!TextUtils.isEmpty(tel)) {
            telEdit.setText(tel);
        }
        String name = LoginController.getInstance().getNickName();
        if (!TextUtils.isEmpty(name)) {
            nameEdit.setText(name);
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case errorTextWhat:
                String errTxt = (String) msg.obj;
                showToast(errTxt);
                break;
            // A successful enrollment closes the screen, and the server msg is shown either way; a
            // null entity shows a fixed network-error text.
            case enrollResultWhat:
                dismissLoading();

                RspEnrollEntity entity = (RspEnrollEntity) msg.obj;
                String notice = "";
                if (entity != null) {
                    notice = entity.msg;
                    if (entity.isSucc) {
                        finish();
                    }
                }
                else {
                    notice = "网路异常";
                }
                showToast(notice);
                break;
            case bitmapWhat:
                Bitmap bitmap = (Bitmap)msg.obj;
                // A recycled bitmap is skipped, so the previous image stays.
                if (bitmap != null && !bitmap.isRecycled()) {
                    imgVerifyView.updateBitmap(bitmap);
                }
                break;
            // An empty text means the code check passed, so the enrollment is submitted; any other
            // text is shown as the error.
            case codeResultWhat:
                String text = (String) msg.obj;
                if (TextUtils.isEmpty(text)) {
                    submitEnroll();
                } else {
                    showToast(text);
                }
                break;
        }
    }

    @Override
    protected void onResponse(Object response, boolean isSucc, int errCode, int seqNo, int src) {
        if (pendingRequestIds.contains(seqNo)) {
            dismissLoading();

            RspImgVerifyEntity entity = (RspImgVerifyEntity) response;
            if (isSucc) {
                if (entity != null && entity.mEntity != null && entity.mEntity.imgStream != null) {
                    showCaptchaImage(entity);
                }
            } else {
                String notice = getResources().getString(R.string.loan_second_img_verify_request_error);
                showToast(entity == null || TextUtils.isEmpty(entity.msg) ? notice : entity.msg);
                sendCodeView.stopTimer();
            }
        }
    }

    @Override
    public void handleReceiveMsg(int type, int code, Object obj) {
        Message msg = null;

        if (type == 219) {
            if (!(obj instanceof RspEnrollEntity)) {
                return;
            }

            RspEnrollEntity entity = (RspEnrollEntity)obj;
            int seqNo = entity.seqNo;
            // The Integer cast makes remove work by value, not by index; false means the result is
            // not one of this screen's pending requests.
            if (!pendingRequestIds.remove((Integer) seqNo)) {
                return;
            }

            msg = Message.obtain();
            msg.what = enrollResultWhat;
            msg.obj = obj;
        } else if (type == 204) {
            if (!(obj instanceof RspGetCode)) {
                return;
            }

            RspGetCode entity = (RspGetCode)obj;
            int seqNo = entity.seqNo;
            if (!pendingRequestIds.remove((Integer) seqNo)) {
                return;
            }

            // htmlCode starts at 1, so a missing mEntity counts as a failure; success needs both
            // isSucc and a result of 0.
            int htmlCode = 1;
            if (entity != null && entity.mEntity != null) {
                htmlCode = entity.mEntity.result;
            }
            if (entity.isSucc && htmlCode == 0) {
                // 网络成功
                if (sendingCode) {
                    msg = Message.obtain();
                    msg.what = codeResultWhat;
                    msg.obj = "";
                    sendHandlerMessage(msg);
                    return;
                }

                // 手机短信发送成功
                String tips = "发送成功！";
                msg = Message.obtain();
                msg.what = errorTextWhat;
                msg.obj = tips;
            } else {
                // 失败
                if (sendingCode) {
                    // A failed check during submit shows a fixed code-error text, and no
                    // enrollment is sent.
                    msg = Message.obtain();
                    msg.what = codeResultWhat;
                    msg.obj = "验证码错误！";
                    sendHandlerMessage(msg);
                    return;
                }

                // Fallback text used when the server sends no msg.
                String tips = "发送失败！";
                if (entity != null && !TextUtils.isEmpty(entity.msg)) {
                    tips = entity.msg;
                }
                msg = Message.obtain();
                msg.what = errorTextWhat;
                msg.obj = tips;
            }
        } else {
            return;
        }
        sendHandlerMessage(msg);
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            ReportController.getInstance().onEvent("1".equals(isListen) ? "elistenSubmit" : "eenrollSubmit");
            // Submit does not enroll directly: it first checks the SMS code, and handleReceiveMsg
            // leads on to submitEnroll only if the check succeeds.
            sendingCode = true;
            String tel = telEdit.getText().toString();
            String code = enrollCodeEdit.getText().toString();

            int seqNo = ProtocolManager.getInstance().checkCode(tel, code);
            pendingRequestIds.add(seqNo);
        } else if (v == sendCodeView) {
            // Sending a code needs a valid number and non-empty captcha text; the countdown starts
            // right after the request is sent.
            sendingCode = false;
            String tel = telEdit.getText().toString();
            boolean isMobileNO = RegexUtil.isMobileNO(tel);
            if (isMobileNO) {
                String vode = imgVerifyView.getInputTxt();
                if (TextUtils.isEmpty(vode)) {
                    String notice = getResources().getString(R.string.findPwd_tips_vode_empty);
                    showToast(notice);
                    return;
                }
                int seqNo = ProtocolManager.getInstance().getCode(tel, vode);
                pendingRequestIds.add(seqNo);

                sendCodeView.startTimer();
            } else {
                String tips = getResources().getString(R.string.enroll_tel_err);
                showToast(tips);
            }
        }
    }

    @Override
    public void onTxtState(boolean isChanged) {
        updateSubmitButton();
    }
}
