/*
 * Login with account and password, plus links to register, forgotten password and WeChat login.
 * The login button is enabled only while both fields have text. Pressing it may first run a
 * security check, then doLogin shows the loading message, sends the request and records its
 * sequence number. handleReceiveMsg matches each RspLoginEntity to a recorded number and sends a
 * success or failure message. handleMessage2 shows the message; on success it opens the loan order
 * detail when a lid was passed, then finishes with RESULT_OK.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.activity.base.BaseLoginActivity;
import com.veldato.component.ExtendEditText;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.controller.LocationController;
import com.veldato.controller.LoginController;
import com.veldato.controller.ReportController;
import com.veldato.controller.WeChatLoginController;
import com.veldato.listener.TextStateListener;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspLoginEntity;
import com.veldato.util.ActivityStack;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;
import com.bridenia.entity.LoanPRongSecurEntity;
import com.bridenia.manager.SecurityCheckManager;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseLoginActivity implements View.OnClickListener, TextStateListener{
    private ExtendEditText accountInput;
    private ExtendEditText pwdInput;
    private Button loginButton;
    private TextView forgetPwdText;
    private LinearLayout wechatLayout;
    private ImageView wechatImage;
    private TextView dynamicLoginText;

    /**
     * Read from the "key_lid" extra in onCreate; when present, a successful login opens that loan
     * order's detail.
     */
    private String lid = null;   // 贷款借款单号

    /**
     * Sequence numbers of login requests still waiting. A response whose number is not here is
     * ignored, and a matched number is removed, so the same number is handled only once.
     */
    private List<Integer> seqList = new ArrayList<>();

    private final int msgTips = 0x100;
    private final int msgLoginSucc = 0x101;
    private final int msgLogining = 0x102;
    private final int reqRegister = 0x300;
    private final int reqDynamicLogin = 0x301;

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        // Every message this class sends carries its text as a String in obj.
        String tips = (String) msg.obj;
        switch (msg.what) {
            case msgLoginSucc:
                showToast(tips);

                if(!TextUtils.isEmpty(lid)){ // 有借款单号时打开借款详情
                    String la = LocationController.getInstance().getLa();
                    String lo = LocationController.getInstance().getLo();
                    String cookie = LoginController.getInstance().getLoanCookie();
                    // A failure while opening the loan detail is printed, and the login still
                    // finishes with RESULT_OK.
                    try {
                        com.bridenia.util.IntentUtils.startLoanOrderDetailActivity(this, lid, la, lo, cookie, 10, false);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                setResult(RESULT_OK);
                finish();
                break;
            case msgLogining: {
                // The loading dialog is shown only when there is text; an empty tip shows nothing.
                if(!TextUtils.isEmpty(tips)){
                    showLoading(tips);
                }
                break;
            }
            case msgTips:
                showToast(tips);
                break;
            default:
                break;
        }
    }

    private void doLogin(String userInfo, String pwd){
        // The loading message is queued before the login request is sent.
        Message msg = Message.obtain();
        msg.what = msgLogining;
        String tips = getResources().getString(R.string.login_tips_logining);
        msg.obj = tips;
        sendHandlerMessage(msg);

        int seqNo = ProtocolManager.getInstance().getLoginReq(userInfo, pwd);
        seqList.add(seqNo);
    }

    /**
     * 读取lid
     */
    private void readLid(){
        lid = getIntent().getStringExtra("key_lid");
    }

    private void initViews(){
        KeZhanHeaderView headerView = (KeZhanHeaderView) findViewById(R.id.header_login);
        headerView.updateType(4);
        headerView.setTitle(R.string.login_title);
        headerView.setRightText(R.string.register_title);
        headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                ReportController.getInstance().onEvent("eloginPageBack");
                finish();
            }

            @Override
            public void btnRightClick() {
                ReportController.getInstance().onEvent("eloginPageRegister");
                IntentUtils.startRegisterActivity(LoginActivity.this, reqRegister);
            }
        });


        accountInput    = (ExtendEditText) findViewById(R.id.editText_login_username);
        accountInput.setTxtChangeListener(this);
        pwdInput        = (ExtendEditText) findViewById(R.id.editText_login_pwd);
        pwdInput.setTxtChangeListener(this);
        loginButton     = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        forgetPwdText   = (TextView) findViewById(R.id.textView_login_forgetPwd);
        forgetPwdText.setOnClickListener(this);
        wechatLayout    = (LinearLayout) findViewById(R.id.layout);
        wechatLayout.setOnClickListener(this);
        wechatImage     = (ImageView) findViewById(R.id.img_tips_login_wechat);


        dynamicLoginText = (TextView) findViewById(R.id.textView_login_dynamic);
        dynamicLoginText.setOnClickListener(this);
        // The dynamic login link is hidden, but its click handler and result code stay wired.
        dynamicLoginText.setVisibility(View.GONE);  // 隐藏动态登陆功能


        initHints();
        // Sets the button's starting state from whatever the fields hold at this point.
        updateLoginButton();
    }

    // 更新登陆按钮状态
    private void updateLoginButton(){
        String userInfo = accountInput.getText().toString();
        String pwd  = pwdInput.getText().toString();
        // Text made only of spaces counts as non-empty and enables the button.
        if(!TextUtils.isEmpty(userInfo) && !TextUtils.isEmpty(pwd)){
            loginButton.setEnabled(true);
        }else{
            loginButton.setEnabled(false);
        }
    }

    private void initHints(){
        String accHint = getResources().getString(R.string.login_username);
        String pwdHint = getResources().getString(R.string.login_pwd);
        accountInput.setHint(accHint);
        pwdInput.setHint(pwdHint);
        pwdInput.updateType(16);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including back from the header and after a result, plays the bottom
        // slide-out and no enter animation.
        overridePendingTransition(0, R.anim.activity_bottom_out);
    }

    @Override
    public void handleReceiveMsg(final int what, int code, Object obj) {
        // Filters by response type, not by action, so the what value is not used.
        if(obj instanceof RspLoginEntity){
            final RspLoginEntity rspLoginEntity = (RspLoginEntity) obj;
            int seqNo = rspLoginEntity.seqNo;
            // The Integer cast makes remove(Object) drop the matching value. Without it,
            // remove(int) would remove by index; for seqNo 5 that would remove the sixth entry.
            if(seqList.remove((Integer) seqNo)){
                dismissLoading();
                String tips = null;
                Message msg;
                if(null != rspLoginEntity && rspLoginEntity.isSucc){
                    tips = getResources().getString(R.string.login_tips_login_succ);
                    msg = Message.obtain();
                    msg.what = msgLoginSucc;
                }else{
                    // The server's message, when not empty, replaces the generic failure text.
                    tips = getResources().getString(R.string.common_req_failure);
                    if(null != rspLoginEntity && !TextUtils.isEmpty(rspLoginEntity.msg)){
                        tips = rspLoginEntity.msg;
                    }

                    msg = Message.obtain();
                    msg.what = msgTips;
                }
                msg.obj = tips;

                sendHandlerMessage(msg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(RESULT_OK != resultCode){
            return;
        }

        switch (requestCode){
            case reqRegister:{
                // An OK from registration closes this screen only if the user is now logged in;
                // otherwise the login form stays.
                boolean isLogin = LoginController.getInstance().isLogin();
                if(isLogin){
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            }
            case reqDynamicLogin:
                // Finishes without calling setResult, so the caller gets Android's default
                // RESULT_CANCELED.
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if(v == forgetPwdText){   // 忘记密码
            ReportController.getInstance().onEvent("eloginPageForgetPassword");
            IntentUtils.startFindPwdActivity(this);
            ActivityStack.addActivity(this);
        }else if(v == loginButton){ // 登陆
            ReportController.getInstance().onEvent("eloginPageLogin");

            // needLoginCheck decides whether the security check runs at all; needRsp decides
            // whether a failed check blocks the login.
            boolean needLoginCheck  = SecurityCheckManager.getInstance().needLoginCheck();
            boolean needRsp         = SecurityCheckManager.getInstance().needLoginRsp();

            // The field text is read before the asynchronous check, so edits made during the check
            // do not change what is sent.
            final String userInfo         = accountInput.getText().toString();
            final String pwd            = pwdInput.getText().toString();

            if(needLoginCheck){ // 金融校验
                SecurityCheckManager.getInstance().filterSecurCheck(this, userInfo,
                        new SecurityCheckManager.SecurityCheckCallback() {
                            @Override
                            public void onBefore() {
                                String tips = getResources().getString(R.string.login_secure_loading_tips);
                                showLoading(tips);
                            }

                            @Override
                            public void onSucc(LoanPRongSecurEntity entity, boolean succ, String securTips) {
                                dismissLoading();
                                if(succ){
                                    if(null != entity){
                                        if(!entity.isSucc()){
                                            String tips = getResources().getString(R.string.login_secure_failure_tips);
                                            if(!TextUtils.isEmpty(entity.msg)){     // 优化提示
                                                tips = getResources().getString(R.string.login_secure_extre_tips, entity.msg);
                                            }
                                            showToast(tips);
                                            if(needRsp){
                                                return;
                                            }
                                        }
                                    }else{
                                        String tips = getResources().getString(R.string.login_secure_failure_tips);
                                        showToast(tips);
                                        if(needRsp){
                                            return;
                                        }
                                    }
                                }else{
                                    String tips = getResources().getString(R.string.login_secure_failure_tips);
                                    if(!TextUtils.isEmpty(securTips)){  // 优化提示
                                        tips = getResources().getString(R.string.login_secure_extre_tips, securTips);
                                    }
                                    showToast(tips);
                                    if(needRsp){
                                        return;
                                    }
                                }

                                doLogin(userInfo, pwd);
                            }
                        }, 1);  // 金融调用
            }else{  // 直接调用
                doLogin(userInfo, pwd);
            }
        }else if(v == wechatLayout){
            ReportController.getInstance().onEvent("eloginPageWechatLogin");

            // Without WeChat installed, a toast is shown and no loading message or login starts.
            if(!WeChatLoginController.getInstance().isWxInstalled()){
                String noWxTips = getResources().getString(R.string.login_weixin_noinstall);
                showToast(noWxTips);
                return;
            }
            Message msg = Message.obtain();
            msg.what = msgLogining;
            String tips = getResources().getString(R.string.login_redirecting);
            msg.obj = tips;
            sendHandlerMessage(msg);

            WeChatLoginController.getInstance().loginWithWeixin(getWechatListener(), true);
            // Flag inherited from the base class, set after the WeChat login has been started.
            wechatPending = true;
        }else if(v == dynamicLoginText){    // 动态登陆
            IntentUtils.startDynamicLoginActivity(this, reqDynamicLogin);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        readLid();
        initViews();
        // Only action 206 is registered; handleReceiveMsg then picks login responses by their
        // type.
        registerMsgReceiver(206);
    }

    @Override
    public void onTxtState(boolean isEmpty) {
        // Ignores isEmpty and re-reads both fields, because either field changing can switch the
        // button on or off.
        updateLoginButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the WeChat login listener that the WeChat button click hands to the controller.
        WeChatLoginController.getInstance().unRegisterListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
        ReportController.getInstance().onPageShow("plogin");
    }


}
