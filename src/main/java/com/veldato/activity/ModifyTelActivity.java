/*
 * Changes the account's phone number in two steps that share one code input. In step one, a code
 * is sent to the current phone and then checked. A successful check moves the screen to step two:
 * the new-number field appears and the code box is cleared. In step two, a code is sent to the new
 * number, and submit sends the new number, the new code and step one's code together. Sending any
 * code needs the text from an image verification view. That image is loaded at start and on
 * refresh through the RequestManager callback in onResponse, decoded, and posted back to the
 * handler. All request ids share requestIds. Code sends and code checks both reply under id 204,
 * so the checkingCode flag decides which handler message each reply becomes.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.RegexUtil;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.async.AppContext;
import com.veldato.component.ExtendEditText;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.component.LoanItemView;
import com.veldato.component.CodeCountDownTimer;
import com.veldato.controller.LoginController;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.listener.TextStateListener;
import com.veldato.http.ProtocolManager;
import com.veldato.http.RequestManager;
import com.veldato.http.rsp.RspGetCode;
import com.veldato.http.rsp.RspImgVerifyEntity;
import com.veldato.http.rsp.RspModifyTelEntity;
import com.veldato.util.StrUtil;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 修改手机号
 */
public class ModifyTelActivity extends BaseNormalActivity implements View.OnClickListener, TextStateListener {

    /**
     * Handler message codes: result of sending a code, result of the phone change, and result of
     * checking the step-one code.
     */
    private final int msgSendCode = 0x100,msgModifyTel = 0x101,msgCheckCode = 0x102;
    private CodeCountDownTimer codeTimer;
    private TextView sendCodeView;//获取验证码
    private String newPhone;
    private String currentPhone;
    private ExtendEditText newTelEdit;//新手机号
    private ExtendEditText codeEdit;//验证码
    private TextView currentTelHint;//当前手机号
    private TextView sendTelHint;//发送到手机号
    private Button submitButton;
    private final int stepCheck = 1,stepModify = 2;
    /**
     * Starts at stepCheck and is set to stepModify only by a successful check in handleMessage2;
     * nothing sets it back.
     */
    private int step = stepCheck;//步骤，第一步，第二步
    private LinearLayout textLayout;
    private TextView stepOneText, stepTwoText;
    private ImageView stepTwoImage;
    /**
     * Shared by image, code-send, code-check and phone-change requests. Only 204 replies remove
     * their id; the other kinds stay in the list.
     */
    private List<Integer> requestIds = new ArrayList<>();
    /**
     * Saved when step one is submitted and sent again with the step-two change request.
     */
    private String checkCode;//第一次检验的验证码
    /**
     * Set when step one is submitted and cleared by the next matched 204 reply, which is then
     * routed as a check result instead of a send result.
     */
    private boolean checkingCode;//正在验证验证码

//    图片验证码
    private final int msgImgVerify = 0x103;
    private LoanItemView imgVerifyView;


    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        // Dismissed for every message, including the image bitmap delivery.
        dismissLoading();
        switch (msg.what){
            case msgSendCode: //发送验证码结果
                // The countdown is stopped and its finish handling runs at once when the code
                // was not sent.
                RspGetCode rspGetCode = (RspGetCode) msg.obj;
                if(rspGetCode==null || !rspGetCode.isSucc){
                    codeTimer.cancel();
                    codeTimer.onFinish();
                }
                boolean succ1 = false;
                String content = "";
                if(rspGetCode!=null && rspGetCode.isSucc){
                    succ1 = true;
                    String mes = getResources().getString(R.string.register_right_send);
                    content = mes;
                }else{
                    String mes1 = getResources().getString(R.string.modifyTel_sendErr);
                    // The server's text replaces the modifyTel_sendErr default only when the reply
                    // exists and its message is non-empty.
                    if(rspGetCode!=null && !TextUtils.isEmpty(rspGetCode.msg)){
                        mes1 = rspGetCode.msg;
                    }
                    content = mes1;
                }
                showToast(content);
                if(succ1){
                    // Shown only after a successful send. Its text was fixed in initViews to the
                    // masked current phone.
                    sendTelHint.setVisibility(View.VISIBLE);
                }
                break;
            case msgModifyTel://修改手机号结果
                RspModifyTelEntity entity = (RspModifyTelEntity) msg.obj;
                // On success, the new number goes back to the caller under KEY_TEL and the screen
                // closes.
                if(entity!=null&&entity.isSucc){
                    String mes = getResources().getString(R.string.modifyTel_succ);
                    showToast(mes);
                    Intent intent = new Intent();
                    intent.putExtra(ModifyInfoActivity.KEY_TEL,newPhone);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    String mes1 = "";
                    if(entity!=null){
                        mes1 = entity.msg;
                    }
                    if(TextUtils.isEmpty(mes1)){
                        mes1 = getResources().getString(R.string.modify_err);
                    }
                    showToast(mes1);
                }
                break;
            case msgCheckCode:{
                RspGetCode rspGetCode1 = (RspGetCode) msg.obj;
                String mes = null;
                // The check passes only when isSucc is true, mEntity is present and result is 0.
                // For example, isSucc true with result 1 counts as a failure and leaves step one
                // in place.
                if(rspGetCode1!=null&&rspGetCode1.isSucc&&rspGetCode1.mEntity!=null&&rspGetCode1.mEntity.result==0){
                    step = stepModify;
                    // The old phone's countdown ends here, so a code can be sent to the new phone.
                    if(codeTimer != null){
                        codeTimer.cancel();
                        codeTimer.onFinish();
                    }
                    textLayout.setVisibility(View.GONE);
                    newTelEdit.setVisibility(View.VISIBLE);
                    sendCodeView.setText(getResources().getString(R.string.modifyTel_sendCode));
                    // Cleared so the old phone's code is not reused for the new number.
                    codeEdit.setText("");
                    stepTwoText.setTextColor(getResources().getColor(R.color.modifyTel_step_color));
                    stepTwoImage.setImageResource(R.drawable.modifytel_step2);
                    mes = getResources().getString(R.string.modifyTel_check_succ);
                }else{
                    mes = getResources().getString(R.string.modifyTel_check_err);
                }
                showToast(mes);
            }
            break;
            case msgImgVerify:{
                Bitmap bitmap = (Bitmap) msg.obj;
                // A recycled bitmap is skipped, and the view keeps its previous image.
                if(bitmap != null && !bitmap.isRecycled()){
                    imgVerifyView.updateBitmap(bitmap);
                }
            }
            break;
        }
    }

    @Override
    protected void onResponse(Object response, boolean isSuc, int errCode, int id, int src) {
        // Only image-verify requests use this callback here, which is why the response is cast to
        // RspImgVerifyEntity.
        if(requestIds.contains(id)){
            dismissLoading();
            RspImgVerifyEntity entity = (RspImgVerifyEntity)response;
            // A successful reply without image bytes dismisses loading and changes nothing else.
            if(isSuc) {
                if (entity != null && entity.mEntity != null && entity.mEntity.imgStream != null) {
                    showImgVerify(entity);
                }
            }else{
                String defaultMes = getResources().getString(R.string.loan_second_img_verify_request_error);
                String mes = defaultMes;
                if(entity != null){
                    if(!TextUtils.isEmpty(entity.msg)){
                        mes = entity.msg;
                    }
                }
                showToast(mes);
            }
        }
    }

    @Override
    public void handleReceiveMsg(int msgId, int reqId, Object params){
        switch (msgId){
            case 204:
                // The type check must come first, because the seqNo used for matching is read from
                // the reply itself.
                if(!(params instanceof RspGetCode)){
                    return;
                }
                int seqNo = ((RspGetCode)params).seqNo;
                // Integer.valueOf makes this call remove(Object) rather than remove(int index).
                // Removing the id also means a repeated reply for the same request is ignored.
                if(!requestIds.remove(Integer.valueOf(seqNo))) {
                    return;
                }
                Message msg = Message.obtain();
                if(checkingCode){
                    msg.what = msgCheckCode;
                    checkingCode = false;
                }else{
                    msg.what = msgSendCode;
                }

                msg.obj = params;
                sendHandlerMessage(msg);
                break;
            case 257:
                // Phone-change replies are matched by reqId and their id stays in the list.
                if(requestIds.contains(reqId)){
                    RspModifyTelEntity rspModifyTelEntity = (RspModifyTelEntity) params;
                    Message msg1 = Message.obtain();
                    msg1.what = msgModifyTel;
                    msg1.obj = rspModifyTelEntity;
                    sendHandlerMessage(msg1);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_tel);
        // Both receivers are registered before initViews sends the first image request.
        registerMsgReceiver(204);
        registerMsgReceiver(257);
        initViews();
    }

    private void initViews() {
        KeZhanHeaderView headerView = (KeZhanHeaderView) findViewById(R.id.header_modify_tel);
        headerView.updateType(1);
        headerView.setTitle(R.string.modify_tel_title);
        headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }
        });
        stepOneText = (TextView) findViewById(R.id.text_step1);
        stepTwoText = (TextView) findViewById(R.id.text_step2);
        currentTelHint = (TextView) findViewById(R.id.text_hint1);
        currentPhone = LoginController.getInstance().getPhone();
        // The current number is masked by StrUtil.hideTel for both hint texts.
        currentTelHint.setText(getResources().getString(R.string.modifyTel_currentTel, StrUtil.hideTel(currentPhone)));

        sendTelHint = (TextView) findViewById(R.id.text_hint2);
        sendTelHint.setText(getResources().getString(R.string.modifyTel_sendTel,StrUtil.hideTel(currentPhone)));
        newTelEdit = (ExtendEditText) findViewById(R.id.editText_modify_tel);
        newTelEdit.setTxtChangeListener(this);
        newTelEdit.setHint(getResources().getString(R.string.modifyTel_newTel));
        codeEdit = (ExtendEditText) findViewById(R.id.editText_modify_code);
        codeEdit.setTxtChangeListener(this);
        codeEdit.setHint(getResources().getString(R.string.modifyTel_code));

        sendCodeView = (TextView) findViewById(R.id.textView_modify_sendCode);
        sendCodeView.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn);
        submitButton.setOnClickListener(this);

        textLayout = (LinearLayout) findViewById(R.id.layout_text);
        stepTwoImage = (ImageView) findViewById(R.id.img_step2);

        imgVerifyView = (LoanItemView) findViewById(R.id.item_imgverify);
        imgVerifyView.setType(2);
        // The refresh button shows loading and fetches a new image, recording its id so onResponse
        // accepts it.
        imgVerifyView.setBtnListener(new ConfirmDialogAdapter(){
            @Override
            public void btnOk(Object object, int arg) {
                String mes = getResources().getString(R.string.loan_second_img_verify_request);
                showLoading(mes);
                int requestId1 = RequestManager.getInstance().reqImgVerify(ModifyTelActivity.this.getResponseCallback());
                requestIds.add(requestId1);
            }
        });
        // The first verification image is requested as soon as the views exist.
        int requestId1 = RequestManager.getInstance().reqImgVerify(getResponseCallback());
        requestIds.add(requestId1);
    }

    /**
     * Decodes the image bytes inside a Runnable posted through AppContext.postDelay and hands the
     * bitmap to the handler as msgImgVerify. If decoding returns null, nothing is sent and the old
     * image stays.
     */
    private void showImgVerify(final RspImgVerifyEntity entity){
        AppContext.postDelay(new Runnable(){
            @Override
            public void run() {
                byte[] bytes = entity.mEntity.imgStream;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if(bitmap != null){
                    Message message = Message.obtain();
                    message.what = msgImgVerify;
                    message.obj = bitmap;
                    sendHandlerMessage(message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v == sendCodeView){
            String tel = "";
            // The target number depends on the step: the stored current phone in step one, the
            // typed new number in step two.
            if(step == stepCheck){
                tel = currentPhone;
            }else if(step == stepModify){
                tel = newTelEdit.getText().toString();
            }
            // The number must pass RegexUtil.isMobileNO, and the image verification text must be
            // non-empty, before a code request is sent.
            if(RegexUtil.isMobileNO(tel)){//手机号合法
                String code = imgVerifyView.getInputTxt();
                if(TextUtils.isEmpty(code)) {
                    showToast(getString(R.string.findPwd_tips_vode_empty));
                    return;
                }
                int requestId = ProtocolManager.getInstance().getCode(tel,code);
                requestIds.add(requestId);
                // A new timer is created for each send and drives the countdown text on
                // sendCodeView. handleMessage2 cancels it when the send fails or when step one
                // passes.
                codeTimer = new CodeCountDownTimer(sendCodeView,R.string.register_reSend);
                codeTimer.start();//开始倒计时
            }else{
                showToast(getResources().getString(R.string.enroll_tel_err));
            }
        }else if(v == submitButton){
            String mes;
            if(step == stepCheck){//验证旧手机验证码
               // The code is not checked for emptiness here; updateSubmitState keeps the button
               // disabled while the code box is empty.
               checkCode = codeEdit.getText().toString();
               int requestId = ProtocolManager.getInstance().checkCode(currentPhone,checkCode);
                requestIds.add(requestId);
                // Set after sending, so the next matched 204 reply is treated as this check's
                // result.
                checkingCode = true;
                mes = getResources().getString(R.string.modifyTel_check_loading);
                showLoading(mes);
            }else if(step == stepModify){//修改手机号
                newPhone = newTelEdit.getText().toString();
                String programCode = codeEdit.getText().toString();
                // The code is checked before the number, so with both empty only the
                // modifyTel_noCode toast appears.
                if(TextUtils.isEmpty(programCode)){
                    mes = getResources().getString(R.string.modifyTel_noCode);
                    showToast(mes);
                }else{
                    if(TextUtils.isEmpty(newPhone)){
                        mes = getResources().getString(R.string.modifyTel_noTel);
                        showToast(mes);
                    }else{
                        // Sends the new number, the code sent to it, and the code verified in step
                        // one.
                        int requestId = ProtocolManager.getInstance().reqModifyTel(newPhone,programCode,checkCode);
                        requestIds.add(requestId);
                        mes = getResources().getString(R.string.modifyTel_loading);
                        showLoading(mes);
                    }
                }
            }
        }
    }

    /**
     * Computes whether submit is allowed from the current step. For example, in step one a code of
     * "1234" enables the button even with the new-number box empty; in step two both the code and
     * the new number must be non-empty.
     */
    private void updateSubmitState(){
        String tel2, code;
        boolean shouldClickable = false;
        if(step == stepCheck){
            code = codeEdit.getText().toString();
            if(!TextUtils.isEmpty(code)){
                shouldClickable = true;
            }
        }else if(step == stepModify){
            code = codeEdit.getText().toString();
            tel2 = newTelEdit.getText().toString();
            if(!TextUtils.isEmpty(code) && !TextUtils.isEmpty(tel2)){
                shouldClickable = true;
            }
        }
        if(shouldClickable){
            submitButton.setEnabled(true);
        }else{
            submitButton.setEnabled(false);
        }
    }
    @Override
    public void onTxtState(boolean isEMpty) {
        updateSubmitState();
    }
}
