/*
 * Registers a user with phone number, SMS code and a password typed twice, and the register button
 * is only usable while the protocol box is checked. Code sends go through RequestManager and are
 * answered in onResponse. Registration goes through ProtocolManager, and its result arrives in
 * handleReceiveMsg as message type 205, while type 204 carries code results. handleReceiveMsg
 * posts Handler messages that handleMessage2 turns into toasts, finishing with RESULT_OK on
 * successful registration. pendingRequests maps each sequence number to its request type so both
 * paths ignore foreign responses. sendCountByTel counts successful sends per number, and once it
 * reaches maxCodeSendCount an image-code dialog replaces the direct send.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.common.env.DevEnvironment;
import com.common.util.RegexUtil;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.activity.dialog.ImgSingleDialog;
import com.veldato.component.ExtendEditText;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.component.TimerDownTextView;
import com.veldato.controller.LoginController;
import com.veldato.controller.ReportController;
import com.veldato.entity.PLoginInfoEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.RequestManager;
import com.veldato.http.rsp.RspGetCode;
import com.veldato.http.rsp.RspRegisterEntity;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.util.CommonUtil;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseNormalActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /* 手机号输入框 */
    private ExtendEditText telEdit;
    /* 验证码输入框 */
    private ExtendEditText codeEdit;
    /* 发送验证码的按钮 */
    private TimerDownTextView sendCodeView;
    /* 密码输入框 */
    private ExtendEditText pwdEdit;
    /* 重复密码输入框 */
    private ExtendEditText rePwdEdit;
    /* 注册按钮 */
    private Button registerButton;
    /* 用户协议的check */
    private CheckBox protocolCheck;
    /* 用户协议的btn */
    private ImageView protocolView;
    // 图片验证码弹框
    private ImgSingleDialog codeDialog;

    // 保存入录入的手机号
    private String tel;
    // 发送验证码限制
    private final int maxCodeSendCount = 3;
    // 每个手机号发送验证码的次数
    private HashMap<String, Integer> sendCountByTel = new HashMap<String, Integer>();
    // 请求
    private Map<Integer, Integer> pendingRequests = new HashMap<Integer, Integer>();

    /**
     * Handler message codes read by handleMessage2. MSG_CODE_SENT is also posted for a failed
     * registration, because its handling is just dismissing the loading and showing the toast.
     */
    private final int MSG_REGISTER_SUCCESS = 0x100;// 注册成功
    private final int MSG_CODE_SENT = 0x101;// 发送验证码
    /**
     * Request code checked in onActivityResult; any result other than cancelled closes this
     * screen.
     */
    private final int REQUEST_LOGIN_FINISH = 0x200;
    private final int MSG_CODE_FAILED = 0x201;// 发送验证码失败

    /**
     * Types stored as values in pendingRequests; onResponse reads them to pick the failure toast
     * text.
     */
    private final int TYPE_REGISTER = 0;// 注册
    private final int TYPE_SEND_CODE = 1; // 发送验证码
    private final int TYPE_VERIFY_CODE = 2; // 验证验证码

    private void initViews() {
        KeZhanHeaderView header = (KeZhanHeaderView) findViewById(R.id.header_register);
        header.updateType(4);
        header.setTitle(getResources().getString(R.string.register_title));
        header.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                // The back event is reported before the screen closes.
                ReportController.getInstance().onEvent("eregisterPageBack");
                RegisterActivity.this.finish();
            }
        });

        telEdit = (ExtendEditText) findViewById(R.id.editText_register_username);
        codeEdit = (ExtendEditText) findViewById(R.id.editText_register_code);
        sendCodeView = (TimerDownTextView) findViewById(R.id.textView_register_sendCode);
        sendCodeView.setOnClickListener(this);
        pwdEdit = (ExtendEditText) findViewById(R.id.editText_register_pwd);
        rePwdEdit = (ExtendEditText) findViewById(R.id.editText_register_repwd);
        protocolCheck = (CheckBox) findViewById(R.id.checkBox_register_protocol);
        // The checkbox drives the register button through onCheckedChanged. Until the box changes,
        // the button keeps the enabled state set by the layout.
        protocolCheck.setOnCheckedChangeListener(this);
        protocolView = (ImageView) findViewById(R.id.imageView_register_protocol);
        protocolView.setOnClickListener(this);
        registerButton = (Button) findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);

        setHints();
    }

    /**
     * Shows the image-code dialog for the given number. It cannot be cancelled, so the user has to
     * submit. Empty input only shows a toast and leaves the dialog open. Otherwise the dialog
     * closes, the phone and image code are sent as a TYPE_VERIFY_CODE request, and the countdown
     * starts.
     */
    private void showCodeInputDialog(final String phone) {
        // Any dialog already showing is closed first, so a repeated trigger never stacks two
        // dialogs.
        dismissCodeDialog();
        codeDialog = new ImgSingleDialog(this, R.style.MyDialogBg);
        codeDialog.show();
        codeDialog.setCancelable(false);
        codeDialog.setIBtnListener(new ConfirmDialogAdapter() {
            @Override
            public void btnOk(Object obj, int btnType) {
                String str = codeDialog.getInputTxt();
                if (!TextUtils.isEmpty(str)) {
                    dismissCodeDialog();
                    int seqNo = RequestManager.getInstance().reqTelCodeByVcode(phone, str,
                            getResponseCallback());
                    pendingRequests.put(seqNo, TYPE_VERIFY_CODE);
                    sendCodeView.startTimer();
                } else {
                    String tips = getResources().getString(R.string.dy_req_input_tips);
                    showToast(tips);
                }
            }
        });
    }

    /**
     * Sets the field hints and masks both password fields; the code and phone fields keep their
     * layout input types.
     */
    private void setHints() {
        String registerTel = getResources().getString(R.string.register_tel);
        String pwd = getResources().getString(R.string.register_pwd);
        String repwd = getResources().getString(R.string.register_repwd);
        String code = getResources().getString(R.string.register_code);
        telEdit.setHint(registerTel);
        pwdEdit.setHint(pwd);
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdEdit.updateType(16);
        rePwdEdit.setHint(repwd);
        rePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        rePwdEdit.updateType(16);
        codeEdit.setHint(code);
    }

    /**
     * Clearing the field after dismissing makes repeated calls harmless.
     */
    private void dismissCodeDialog() {
        if (null != codeDialog) {
            codeDialog.dismiss();
            codeDialog = null;
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case MSG_REGISTER_SUCCESS:// 注册成功
                String tips1 = (String) msg.obj;
                showToast(tips1);
                setResult(RESULT_OK);
                finish();
                break;
            case MSG_CODE_SENT:// 发送验证码
                dismissLoading();
                String tips2 = (String) msg.obj;
                showToast(tips2);
                break;
            case MSG_CODE_FAILED:// 发送验证码失败
                dismissLoading();
                String tips3 = (String) msg.obj;
                showToast(tips3);
                sendCodeView.stopTimer();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResponse(Object obj, boolean success, int errCode, int seqNo, int src) {
        super.onResponse(obj, success, errCode, seqNo, src);
        if (pendingRequests.containsKey(seqNo)) {
            dismissLoading();
            if (obj instanceof RspGetCode) {
                RspGetCode rspItem = (RspGetCode) obj;
                // The number is read from the field when the response arrives, so the count goes
                // to whatever is typed at that moment.
                String phone = telEdit.getText().toString();
                if (success) {
                    // Example: a number with no entry counts as 0 and becomes 1. After three
                    // successes it holds 3, and the next press of send opens the dialog instead.
                    Integer count = sendCountByTel.get(phone);
                    if (null == count) {
                        count = 0;
                    }
                    count++;
                    sendCountByTel.put(phone, count);
                } else {
                    // The same number is carried into the dialog, so the image-code request goes
                    // to it.
                    if (null != rspItem && rspItem.code == 10) {
                        showCodeInputDialog(phone);
                    } else {
                        // TYPE_REGISTER matches neither branch and leaves the tips empty.
                        int type = pendingRequests.get(seqNo);
                        String tips = "";
                        if (type == TYPE_VERIFY_CODE) {
                            tips = getResources().getString(R.string.dy_req_verify_err);
                        } else if (type == TYPE_SEND_CODE) {
                            tips = "发送失败";
                        }
                        showToast(tips);
                        sendCodeView.stopTimer();
                    }
                }
            }
        }
    }


    @Override
    public void finish() {
        // The bottom-out animation is applied on every path that closes this screen, including the
        // back button and success.
        super.finish();
        overridePendingTransition(0, R.anim.activity_bottom_out);
    }

    @Override
    public void handleReceiveMsg(int type, int subType, Object msg) {
        // Type 205 carries the registration result and is accepted only for a sequence number this
        // screen issued. On success the cookie is updated from the entity and the tel saved at the
        // last click, login state is applied when login info exists, and MSG_REGISTER_SUCCESS is
        // posted. On failure the server message or a default text is posted under MSG_CODE_SENT.
        // Matched entries stay in pendingRequests.
        if (type == 205) {// 注册
            if (!(msg instanceof RspRegisterEntity)) {
                return;
            }
            RspRegisterEntity rspItem = (RspRegisterEntity) msg;
            int seqNo = rspItem.seqNo;
            if (!pendingRequests.containsKey(seqNo)) {
                return;
            }
            dismissLoading();
            String tips = "";
            if (null != rspItem && rspItem.isSucc) {
                LoginController.getInstance().updateCookie(rspItem.mEntity.bx_user,
                        rspItem.mEntity.result, rspItem.mEntity.username, tel);
                // 登录资讯
                PLoginInfoEntity loginInfo = LoginController.getInstance().getLoginInfo();
                if (null != loginInfo) {
                    LoginController.getInstance().loginSucc(loginInfo);
                }
                tips = getResources().getString(R.string.register_tips_login_succ);
                Message message = Message.obtain();
                message.what = MSG_REGISTER_SUCCESS;
                message.obj = tips;
                sendHandlerMessage(message);
                return;
            } else {
                tips = getResources().getString(R.string.register_tips_login_fail);
                if (!TextUtils.isEmpty(rspItem.msg)) {
                    tips = rspItem.msg;
                }
            }
            Message message = Message.obtain();
            message.what = MSG_CODE_SENT;
            message.obj = tips;
            sendHandlerMessage(message);

        } else if (type == 204) {// 验证码
            if (!(msg instanceof RspGetCode)) {
                return;
            }
            RspGetCode rspGetCode = (RspGetCode) msg;
            int seqNo = rspGetCode.seqNo;
            if (!pendingRequests.containsKey(seqNo)) {
                return;
            }
            if (!rspGetCode.isSucc) {
                String tips = "发送失败！";
                if (null != rspGetCode && !TextUtils.isEmpty(rspGetCode.msg)) {
                    tips = rspGetCode.msg;
                }
                Message message = Message.obtain();
                message.what = MSG_CODE_FAILED;
                message.obj = tips;
                sendHandlerMessage(message);
                return;
            }
            String tips = "发送成功！";
            Message message = Message.obtain();
            message.what = MSG_CODE_SENT;
            message.obj = tips;
            sendHandlerMessage(message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so only a completed login flow closes registration.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_LOGIN_FINISH:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        String pwd = pwdEdit.getText().toString();
        String repwd = rePwdEdit.getText().toString();
        String telStr = telEdit.getText().toString();
        String code = codeEdit.getText().toString();
        tel = telStr;
        if (v == sendCodeView) {// 发送验证码
            ReportController.getInstance().onEvent("eregisterPageVerificationCode");
            // 校验手机号
            boolean isTel = RegexUtil.isMobileNO(telStr);
            // Example: a count of 2 for the number sends directly and starts the countdown; a
            // count of 3 or more opens the image-code dialog without sending.
            if (isTel) {
                Integer count = sendCountByTel.get(telStr);
                if (null == count) {
                    count = 0;
                }

                if (count >= maxCodeSendCount) {
                    showCodeInputDialog(telStr);
                } else {
                    showLoading(getResources().getString(R.string.findPwd_tips_loading), true);
                    // The token sent with the request is derived from the number by CommonUtil.
                    String md5 = CommonUtil.getTokenByTel(telStr);
                    int seqNo = RequestManager.getInstance().reqTelCode(telStr, md5, getResponseCallback());
                    pendingRequests.put(seqNo, TYPE_SEND_CODE);
                    // The countdown starts right away, before any answer. Failure paths in
                    // onResponse and MSG_CODE_FAILED stop it again.
                    sendCodeView.startTimer();
                }
            } else {
                String error = getResources().getString(R.string.register_error_tel);
                CommonUtil.toast(error, true);
            }

        } else if (v == protocolView) {// 协议
            ReportController.getInstance().onEvent("eregisterPageRegistrationProtocolLink");
            IntentUtils.startWebViewActivity(this, DevEnvironment.getInstance().getHost("http://www.portal.example") + "/html/reg_h5/reg.html");

        } else if (v == registerButton) {// 注册
            ReportController.getInstance().onEvent("eregisterPageRegister");
            String registerError;
            boolean isTel = RegexUtil.isMobileNO(telStr);
            // Checks run in order: phone format, non-empty code, password rule, then matching
            // confirmation. Only the first failing check is toasted.
            if (!isTel) {// 手机号正确性校验
                registerError = getResources().getString(R.string.register_error_tel);
            } else if (null == code || "".equals(code)) {
                registerError = getResources().getString(R.string.register_error_co);
            } else if (!RegexUtil.isPwd(pwd)) {
                registerError = getResources().getString(R.string.register_error_pw);
            } else if (!pwd.equals(repwd)) {
                registerError = getResources().getString(R.string.register_error_rePw);
            } else {
                String tips = getResources().getString(R.string.register_tips_registing);
                showLoading(tips);

                // Its result comes back through handleReceiveMsg under type 205, not through
                // onResponse.
                int seqNo = ProtocolManager.getInstance().getRegisterReq(pwd, telStr, code);
                pendingRequests.put(seqNo, TYPE_REGISTER);
                // Returning here skips the error toast below, which is only reached when a check
                // failed.
                return;
            }

            showToast(registerError);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
        // Subscribes to the two message types that handleReceiveMsg handles.
        registerMsgReceiver(204);
        registerMsgReceiver(205);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page view is reported on every resume, not only on first creation.
        ReportController.getInstance().onPageShow("pregis");
    }
}
