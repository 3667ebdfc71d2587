/*
 * Binds a phone number to the account in three server round-trips: an image captcha fetched on
 * open and on refresh, an SMS code request that needs the captcha text, and the final bind
 * request. The sequence number of each request goes into pendingRequests, and replies whose number
 * is not there are dropped. Replies arrive through imgVerifyCallback or handleReceiveMsg. They
 * become Messages for handleMessage2, which updates views and shows toasts. On a successful bind
 * it returns the number to the caller with RESULT_OK.
 */
package com.veldato.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.util.RegexUtil;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.async.AppContext;
import com.veldato.component.CodeCountDownTimer;
import com.veldato.component.ExtendEditText;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.component.LoanItemView;
import com.veldato.http.ProtocolManager;
import com.veldato.http.RequestManager;
import com.veldato.http.callback.ResponseCallback;
import com.veldato.http.rsp.RspGetCode;
import com.veldato.http.rsp.RspImgVerifyEntity;
import com.veldato.http.rsp.RspModifyTelEntity;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.listener.TextStateListener;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定手机号
 */
public class BoundTelActivity extends BaseNormalActivity implements View.OnClickListener, TextStateListener {

    private ExtendEditText phoneEdit;
    private ExtendEditText codeEdit;
    private TextView sendCodeView;
    private Button submitButton;
    private CodeCountDownTimer countDown;
    /**
     * Number last submitted for binding; it is copied into the result intent on success, so it is
     * set before each bind request goes out.
     */
    private String phone;
    private LoanItemView imgVerifyView;
    /**
     * Sequence numbers of requests this screen issued. Code replies are removed from the list when
     * handled; captcha and bind replies are only looked up, so their numbers stay in it.
     */
    private List<Integer> pendingRequests = new ArrayList<Integer>();

    /**
     * Handler message codes: 0x100 carries the bind result, 0x101 the SMS code reply and 0x102 the
     * decoded captcha bitmap.
     */
    final int MSG_MODIFY_TEL = 0x100;
    final int MSG_GET_CODE = MSG_MODIFY_TEL + 1;
    final int MSG_IMG_VERIFY = MSG_GET_CODE + 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_tel);
        initViews();
        // Subscribes to the two request types that handleReceiveMsg handles: 204 for the SMS code
        // reply and 257 for the bind reply.
        registerMsgReceiver(204);
        registerMsgReceiver(257);
    }

    /**
     * Handles captcha replies for tracked requests. A failure shows the server message or, if that
     * is empty, a default text; a success without image bytes changes nothing.
     */
    private ResponseCallback imgVerifyCallback = new ResponseCallback<Object>() {
        @Override
        public void getResponse(Object o, boolean isSucc, int returnCode, int seqno, int src) {
            if (pendingRequests.contains(seqno)) {
                dismissLoading();
                RspImgVerifyEntity rspEntity = (RspImgVerifyEntity) o;
                if (isSucc) {
                    if (rspEntity != null && rspEntity.mEntity != null && rspEntity.mEntity.imgStream != null) {
                        showImgVerify(rspEntity);
                    }
                } else {
                    String defaultErrMsg = getResources().getString(R.string.loan_second_img_verify_request_error);
                    String errMsg = null;
                    if (rspEntity != null && !TextUtils.isEmpty(rspEntity.msg)) {
                        errMsg = rspEntity.msg;
                    } else {
                        errMsg = defaultErrMsg;
                    }
                    showToast(errMsg);
                }
            }
        }
    };

    private void initViews() {
        KeZhanHeaderView headerView = (KeZhanHeaderView) this.findViewById(R.id.header_modify_tel);
        headerView.updateType(1);
        headerView.setTitle(getResources().getString(R.string.boundTel_bound));
        headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }

            // The header's right button sends the bind through getReqModify with only the phone
            // and code, and shows no loading, unlike the submit button path.
            @Override
            public void btnRightClick() {
                String tel = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                phone = tel;
                if (TextUtils.isEmpty(code)) {
                    String errorCode = getResources().getString(R.string.register_error_co);
                    showToast(errorCode);
                } else {
                    int seqNO = ProtocolManager.getInstance().getReqModify(null, null, null, tel, code);
                    pendingRequests.add(seqNO);
                }
            }
        });
        phoneEdit = (ExtendEditText) this.findViewById(R.id.editText_modify_tel);
        phoneEdit.setHint(getResources().getString(R.string.modifyTel_noTel));

        codeEdit = (ExtendEditText) this.findViewById(R.id.editText_modify_code);
        codeEdit.setHint(getResources().getString(R.string.modifyTel_noCode));
        phoneEdit.setTxtChangeListener(this);
        codeEdit.setTxtChangeListener(this);

        sendCodeView = (TextView) this.findViewById(R.id.textView_modify_sendCode);
        sendCodeView.setOnClickListener(this);
        submitButton = (Button) this.findViewById(R.id.btn);
        submitButton.setOnClickListener(this);
        imgVerifyView = (LoanItemView) findViewById(R.id.item_imgverify);
        imgVerifyView.setType(2);
        // Refresh path: shows loading, which imgVerifyCallback dismisses when the reply arrives,
        // whether or not it succeeded.
        imgVerifyView.setBtnListener(new ConfirmDialogAdapter() {
            @Override
            public void btnOk(Object o, int what) {
                String defaultTitle = getResources().getString(R.string.loan_second_img_verify_request);
                showLoading(defaultTitle);
                int seqNo = RequestManager.getInstance().reqImgVerify(imgVerifyCallback);
                pendingRequests.add(seqNo);
            }
        });
        // Fetches the first captcha at once so it is on screen before the user asks for an SMS
        // code.
        int seqNo = RequestManager.getInstance().reqImgVerify(imgVerifyCallback);
        pendingRequests.add(seqNo);
    }

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            // arg1 is 1 on success and 2 on failure, as set in handleReceiveMsg; only success
            // returns the number with RESULT_OK and closes the screen.
            case MSG_MODIFY_TEL:
                dismissLoading();
                String msgText = (String) msg.obj;
                showToast(msgText);
                int resultCode = msg.arg1;
                if (resultCode == 1) {
                    Intent intent = new Intent();
                    intent.putExtra(ModifyInfoActivity.KEY_TEL, phone);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                dismissLoading();
                break;

            case MSG_GET_CODE:
                // The countdown stops when the code was not sent. onFinish is called
                // explicitly after cancel.
                RspGetCode code = (RspGetCode) msg.obj;
                if (code == null || !code.isSucc) {
                    countDown.cancel();
                    countDown.onFinish();
                }

                if (code != null && code.isSucc) {
                    String toastMsg = getResources().getString(R.string.modifyTel_sendSucc);
                    showToast(toastMsg);
                } else {
                    // The server's text is preferred; a missing reply or an empty message falls
                    // back to the generic send-error string.
                    String tipMsg = "";
                    if (code != null) {
                        tipMsg = code.msg;
                    }
                    if (TextUtils.isEmpty(tipMsg)) {
                        tipMsg = getResources().getString(R.string.modifyTel_sendErr);
                    }
                    showToast(tipMsg);
                }
                break;
            case MSG_IMG_VERIFY:
                Bitmap bitmap = (Bitmap) msg.obj;
                // A recycled bitmap can no longer be drawn, so it is skipped.
                if (bitmap != null && !bitmap.isRecycled()) {
                    imgVerifyView.updateBitmap(bitmap);
                }
                break;
        }
    }

    /**
     * Decodes the captcha bytes inside a Runnable posted through AppContext and passes the bitmap
     * to handleMessage2 as MSG_IMG_VERIFY. Bytes that BitmapFactory cannot decode give null, which
     * leaves the previous image in place. The caller has already checked that imgStream is not
     * null.
     */
    private void showImgVerify(final RspImgVerifyEntity rspEntity) {
        AppContext.postDelay(new Runnable() {
            @Override
            public void run() {
                byte[] result = rspEntity.mEntity.imgStream;
                Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                if (bitmap != null) {
                    Message msg = Message.obtain();
                    msg.what = MSG_IMG_VERIFY;
                    msg.obj = bitmap;
                    sendHandlerMessage(msg);
                }
            }
        });
    }

    @Override
    public void handleReceiveMsg(int requestType, int seqno, Object o) {
        if (requestType == 204) {//获取验证码
            if (!(o instanceof RspGetCode)) {
                return;
            }
            RspGetCode rspGetKey = (RspGetCode) o;
            // The code reply is matched by the seqNo carried in the payload, not by the seqno
            // argument.
            int bindSeqno = rspGetKey.seqNo;
            // The Integer cast selects List.remove(Object), which removes by value and reports
            // whether the number was present; an int would call remove(int) and remove by index
            // instead.
            boolean isSucc = pendingRequests.remove((Integer) bindSeqno);
            if (!isSucc) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = MSG_GET_CODE;
            msg.obj = rspGetKey;
            sendHandlerMessage(msg);
        } else if (requestType == 257) { //提交修改手机号
            // The bind reply is matched by the seqno argument and is not removed from the list.
            if (!pendingRequests.contains(seqno)) {
                return;
            }
            RspModifyTelEntity rspUtil = (RspModifyTelEntity) o;
            Message msg = Message.obtain();
            msg.what = MSG_MODIFY_TEL;
            // arg1 marks the outcome for handleMessage2: 1 for success with a fixed success text,
            // 2 for failure with the server's message or a default.
            if (rspUtil.isSucc) {
                msg.obj = getResources().getString(R.string.boundTel_succ);
                msg.arg1 = 1;
            } else {
                String tipMsg = rspUtil.msg;
                if (TextUtils.isEmpty(tipMsg)) {
                    tipMsg = getResources().getString(R.string.boundTel_err);
                }
                msg.obj = tipMsg;
                msg.arg1 = 2;
            }
            sendHandlerMessage(msg);
        }
    }

    @Override
    public void onClick(View view) {
        // Send-code path: the number must pass RegexUtil.isMobileNO and the captcha text must be
        // non-empty before any request goes out.
        if (view == sendCodeView) {
            String tel = phoneEdit.getText().toString();
            if (RegexUtil.isMobileNO(tel)) {
                String inputTxt = imgVerifyView.getInputTxt();
                if (TextUtils.isEmpty(inputTxt)) {
                    String msg = getString(R.string.findPwd_tips_vode_empty);
                    showToast(msg);
                    return;
                }
                int seqId = ProtocolManager.getInstance().getCode(tel, inputTxt);
                pendingRequests.add(seqId);
                // The countdown starts right away, before the reply arrives; MSG_GET_CODE cancels
                // it if the send fails.
                countDown = new CodeCountDownTimer(sendCodeView, R.string.register_reSend);
                countDown.start();
            } else {
                String errorMsg = getResources().getString(R.string.enroll_tel_err);
                showToast(errorMsg);
            }
        }
        // The submit path checks only that the code is non-empty and sends the number as typed;
        // the loading shown here is dismissed when MSG_MODIFY_TEL is handled.
        if (view == submitButton) {
            String tel = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            phone = tel;
            if (TextUtils.isEmpty(code)) {
                String errorCode = getResources().getString(R.string.register_error_co);
                showToast(errorCode);
            } else {
                int seqNO = ProtocolManager.getInstance().reqModifyTel(tel, code, "");
                pendingRequests.add(seqNO);
                showDefaultLoading();
            }
        }
    }

    @Override
    public void onTxtState(boolean state) {
        updateSubmitState();
    }

    /**
     * Enables submit only while both fields hold text. For example, a typed number with an empty
     * code field leaves the button disabled.
     */
    private void updateSubmitState() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }
}
