/*
 * Drives phone-number plus SMS-code login, with a WeChat login shortcut. The send-code view
 * requests a code through RequestManager and counts successful sends per number in sendCountByTel.
 * Once a number reaches maxCodeSendCount, further sends go through an image-captcha dialog
 * instead. Every request id returned by RequestManager is stored in requestTypes with its kind,
 * and onResponse reacts only to ids in that map, branching on the response class. A successful
 * login either hands the user to LoginController and finishes with RESULT_OK, or, for an account
 * without a password, opens the reset-password screen and finishes once that screen returns
 * RESULT_OK.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldato.activity.base.BaseLoginActivity;
import com.veldato.activity.dialog.ImgSingleDialog;
import com.veldato.async.AppContext;
import com.veldato.component.ExtendEditText;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.component.TimerDownTextView;
import com.veldato.controller.LoginController;
import com.veldato.controller.ReportController;
import com.veldato.controller.WeChatLoginController;
import com.veldato.http.RequestManager;
import com.veldato.http.rsp.RspCreateUserEntity;
import com.veldato.http.rsp.RspGetCode;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.listener.TextStateListener;
import com.veldato.util.CommonUtil;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.veldato.util.StrUtil;
import com.dalbevio.R;

import java.util.HashMap;
import java.util.Map;

public class DynamicLoginActivity extends BaseLoginActivity implements View.OnClickListener {

    private final int wechatRequestCode = 256;

    private View wechatLayout;
    private ExtendEditText usernameEdit;
    private Button loginButton;
    private ExtendEditText codeEdit;
    private TimerDownTextView sendCodeView;

    /**
     * Maps each request id from RequestManager to typeLogin, typeSendCode or typeVerify.
     * onResponse ignores ids that are not in this map and uses the stored kind to pick a fallback
     * failure message.
     */
    private Map<Integer, Integer> requestTypes = new HashMap<>();
    /**
     * Phone number captured when login is pressed with a legal number; it is passed to the
     * reset-password screen when the account has no password.
     */
    private String mobile;

    private final int maxCodeSendCount = 3;
    /**
     * Successful code sends per phone number, incremented in onResponse on a successful RspGetCode
     * and compared with maxCodeSendCount before each new send. Example: after three successful
     * sends for the same number the count is 3, so the next tap opens the captcha dialog instead
     * of sending.
     */
    private HashMap<String,Integer> sendCountByTel = new HashMap<String, Integer>();
    /**
     * The captcha dialog currently shown, or null; showInputDialog dismisses any earlier one
     * before creating a new one.
     */
    private ImgSingleDialog captchaDialog;
    /**
     * Message kind used to show the WeChat redirect text through sendHandlerMessage and
     * handleMessage2.
     */
    private final int wechatMessageWhat = 256;
    private final int resetPwdRequestCode = 257;

    /**
     * Request kinds stored in requestTypes and read back in onResponse.
     */
    private final int typeLogin = 0;
    private final int typeSendCode = 1;
    private final int typeVerify = 2;

    /**
     * Shows a captcha dialog for tel. Pressing OK with empty input only shows a toast and keeps
     * the dialog open. Otherwise the dialog closes, the code is requested together with the
     * captcha text through reqTelCodeByVcode, the id is recorded as typeVerify and the countdown
     * starts.
     */
    private void showInputDialog(final String tel) {
        dismissInputDialog();

        captchaDialog = new ImgSingleDialog(this, R.style.MyDialogBg);
        captchaDialog.show();
        // Not cancelable, so a back press does not dismiss the captcha dialog.
        captchaDialog.setCancelable(false);
        captchaDialog.setIBtnListener(new ConfirmDialogAdapter(){
            @Override
            public void btnOk(Object data, int extras) {
                String input = captchaDialog.getInputTxt();
                if (TextUtils.isEmpty(input)) {
                    String tips = getResources().getString(R.string.dy_req_input_tips);
                    showToast(tips);
                    return;
                }

                dismissInputDialog();

                int id = RequestManager.getInstance().reqTelCodeByVcode(tel, input, getResponseCallback());
                requestTypes.put(id, typeVerify);

                sendCodeView.startTimer();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_layout);
        initViews();
    }

    private void initViews() {
        KeZhanHeaderView headerView = (KeZhanHeaderView)findViewById(R.id.header);
        headerView.updateType(3);
        headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }

            @Override
            public void btnRightClick() {
                IntentUtils.startRegisterActivity(DynamicLoginActivity.this, wechatMessageWhat);
            }
        });

        String title = getResources().getString(R.string.login_dynamic_txt);
        headerView.setTitle(title);
        String registerTxt = getResources().getString(R.string.register_title);
        headerView.setRightText(registerTxt);

        TextView normalTxt = (TextView) findViewById(R.id.textView_login_normal);
        normalTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to normal login just closes this screen without setting a result.
                finish();
            }
        });

        usernameEdit = (ExtendEditText) findViewById(R.id.edit_username);
        String usernameHint = getResources().getString(R.string.login_username);
        usernameEdit.setHint(usernameHint);
        usernameEdit.setTxtChangeListener(textChangeListener);
        // Phone keypad for the number field; the format is still checked with StrUtil before any
        // request is sent.
        usernameEdit.setInputType(InputType.TYPE_CLASS_PHONE);

        codeEdit = (ExtendEditText) findViewById(R.id.edittxt_userpwd);
        String pwdHint = getResources().getString(R.string.register_code);
        codeEdit.setHint(pwdHint);
        codeEdit.setTxtChangeListener(textChangeListener);

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        wechatLayout = findViewById(R.id.layout_wechat);
        wechatLayout.setOnClickListener(this);

        sendCodeView = (TimerDownTextView)findViewById(R.id.textView_register_sendCode);
        // Validates the number first. It then either diverts to the captcha dialog once this
        // number's send count reaches the limit, or shows a loading indicator and requests the SMS
        // code.
        sendCodeView.setIBtnListener(new ConfirmDialogAdapter(){
            @Override
            public void btnOk(Object data, int extras) {
                String tel = usernameEdit.getText();
                if (StrUtil.isMobileNumberCntLegal(tel)) {
                    Integer cnt = sendCountByTel.get(tel);
                    if (cnt == null) {
                        cnt = 0;
                    }
                    // 超过3次以上，弹出对话框输入图片验证码
                    if (cnt >= maxCodeSendCount) {
                        showInputDialog(tel);
                        return;
                    }

                    String loading = getResources().getString(R.string.common_req_ing);
                    showLoading(loading);

                    // The countdown starts before the response arrives; a failed send stops it
                    // again in onResponse.
                    sendCodeView.startTimer();

                    // Token derived from the phone number by CommonUtil; the login request in
                    // onClick derives its token the same way.
                    String verify = CommonUtil.getTokenByTel(tel);
                    int id = RequestManager.getInstance().reqTelCode(tel, verify, getResponseCallback());
                    requestTypes.put(id, typeSendCode);
                } else {
                    String tips = getResources().getString(R.string.loan_tel_err);
                    showToast(tips);
                }
            }
        });
    }

    private void dismissInputDialog() {
        if (captchaDialog != null) {
            captchaDialog.dismiss();
            captchaDialog = null;
        }
    }

    /**
     * Shared by both edit fields, so a change in either one re-evaluates the login button.
     */
    private TextStateListener textChangeListener = new TextStateListener() {
        @Override
        public void onTxtState(boolean isChanged) {
            updateLoginButton();
        }
    };

    /**
     * Enables login only when both the phone field and the code field are non-empty; the number
     * format and the code are checked later, in onClick.
     */
    private void updateLoginButton() {
        String user = usernameEdit.getText().toString();
        String pwd = codeEdit.getText().toString();
        boolean isEnabled = false;
        if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pwd)) {
            isEnabled = true;
        }

        loginButton.setEnabled(isEnabled);
    }

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case wechatMessageWhat:
                String txt = (String) msg.obj;
                if (!TextUtils.isEmpty(txt)) {
                    showLoading(txt, false);
                }
            break;
        }
    }

    @Override
    protected void onResponse(Object response, boolean isSucc, int errCode, int seqNo, int src) {
        super.onResponse(response, isSucc, errCode, seqNo, src);
        if (requestTypes.containsKey(seqNo)) {
            dismissLoading();

            if (response instanceof RspCreateUserEntity) {
                final RspCreateUserEntity entity = (RspCreateUserEntity) response;

                // isSucc false is handled as a failure, with the server message preferred
                // over the generic one.
                if (isSucc && entity != null && entity.mEntity != null) {
                    String tips = getResources().getString(R.string.dy_login_tips_succ);
                    showToast(tips);
                    // An account with a password is logged in directly. An account without one is
                    // sent to set a password, and onActivityResult finishes this screen when that
                    // screen returns RESULT_OK.
                    if (entity.mEntity.hasPassword) {
                        // Login completion runs in a Runnable posted through AppContext.postDelay.
                        // It registers the user with LoginController, sets RESULT_OK for the
                        // caller and then closes the screen.
                        AppContext.postDelay(new Runnable() {
                            @Override
                            public void run() {
                                if (Logger.isDebugable()) {
                                    long uid = entity.mEntity.id;
                                    Logger.debug(className, "[run] uid:" + uid);
                                }
                                LoginController.getInstance().loginSucc(entity.mEntity);
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    } else {
                        IntentUtils.startResetPwdActivity(this, entity.mEntity.id, mobile, resetPwdRequestCode);
                    }
                } else {
                    String tips = getResources().getString(R.string.dy_login_tips_error);
                    showToast(!TextUtils.isEmpty(entity.msg) ? entity.msg : tips);
                }
            } else if (response instanceof RspGetCode) {
                RspGetCode code = (RspGetCode) response;
                if (isSucc) {
                    String tel = usernameEdit.getText().toString();
                    // The counter is keyed by the phone field's text at the moment the response
                    // arrives.
                    Integer cnt = sendCountByTel.get(tel);
                    if (cnt == null) {
                        cnt = 0;
                    }
                    sendCountByTel.put(tel, cnt + 1);
                } else {
                    // Server code 3 on a failed code request reopens the captcha dialog instead of
                    // showing an error.
                    if (code.code == 3) {
                        showInputDialog(usernameEdit.getText());
                    } else {
                        // Picks the fallback text by request kind; a non-empty server msg is
                        // always shown in preference to it.
                        int type = requestTypes.get(seqNo);
                        String tips = "";
                        if (type == typeVerify) {
                            tips = getResources().getString(R.string.dy_req_verify_err);
                        } else if (type == typeSendCode){
                            tips = "发送失败";
                        }
                        // Stopping the countdown lets the user try sending again.
                        sendCodeView.stopTimer();
                        showToast(!TextUtils.isEmpty(code.msg) ? code.msg : tips);
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation plays on every finish, including back from the header and
        // completion of login.
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child screen that returns without RESULT_OK leaves this screen open.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case resetPwdRequestCode:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            String tel = usernameEdit.getText();
            // Checks the number before the code, so an illegal number gets the number error even
            // when the code field is empty; mobile is stored before the code is checked.
            if (StrUtil.isMobileNumberCntLegal(tel)) {
                mobile = tel;

                String pwd = codeEdit.getText();
                if (!TextUtils.isEmpty(pwd)) {
                    String loading = getResources().getString(R.string.common_req_ing);
                    showLoading(loading);
                    String token = CommonUtil.getTokenByTel(tel);
                    int id = RequestManager.getInstance().reqDynamicLogin(tel, token, pwd, getResponseCallback());
                    requestTypes.put(id, typeLogin);
                } else {
                    String tips = getResources().getString(R.string.loan_code_err);
                    showToast(tips);
                }
            } else {
                String tips = getResources().getString(R.string.loan_tel_err);
                showToast(tips);
            }
        } else if (v == wechatLayout) {
            ReportController.getInstance().onEvent("eloginPageWechatLogin");

            boolean isInstalled = WeChatLoginController.getInstance().isWxInstalled();
            if (!isInstalled) {
                String tips = getResources().getString(R.string.login_weixin_noinstall);
                showToast(tips);
                return;
            }

            // The redirect text is queued to the handler before the WeChat login starts.
            Message msg = Message.obtain();
            msg.what = wechatMessageWhat;
            msg.obj = getResources().getString(R.string.login_redirecting);
            sendHandlerMessage(msg);

            WeChatLoginController.getInstance().loginWithWeixin(getWechatListener(), true);
            // wechatPending is declared outside this class and marks the WeChat flow as started.
            wechatPending = true;
        }
    }
}
