/*
 * Runs a form where the user binds a debit card for a course loan. The course summary and the bank
 * list come from a serializable intent extra. An image captcha is requested as soon as the screen
 * opens and can be fetched again on demand. The SMS code request needs a well-formed phone number
 * and a typed captcha. Submitting checks that the required fields are filled, then shows a
 * confirmation dialog that sends the bind request. Every request id is recorded so that onRsp
 * reacts only to this screen's own replies, and a successful bind ends the screen with RESULT_OK.
 */
package com.bridenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseTaskActivity;
import com.bridenia.activity.dialog.BankConfigDialog;
import com.bridenia.activity.dialog.SingleSelectDialog;
import com.bridenia.app.AppGlobals;
import com.bridenia.component.LoanBindCardItemView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.entity.LoanBindCardParaEntity;
import com.bridenia.entity.LoanPBankEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspBindCardEntity;
import com.bridenia.http.rsp.LoanRspGetCodeEntityV2;
import com.bridenia.http.rsp.LoanRspImgVerifyEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.listener.TextStateListener;
import com.bridenia.util.ImageLoader;
import com.bridenia.util.LoanStrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the whole flow from onCreate through the click handlers to onRsp, keeping its state in
 * the fields below.
 */
public class LoanBindCardActivity extends LoanBaseTaskActivity implements View.OnClickListener {
    private TextView courseNameText;
    private TextView schoolNameText;
    private TextView tuitionText;
    private LoanBindCardItemView nameItemView;
    private LoanBindCardItemView idNumberItemView;
    private LoanBindCardItemView bankTypeItemView;
    private LoanBindCardItemView bankNoItemView;
    private LoanBindCardItemView telItemView;
    private LoanBindCardItemView imgVerifyItemView;
    private LoanBindCardItemView codeItemView;
    private LoanBindCardItemView mailItemView;
    private Button okButton;

    private ImageView courseImage;
    private TextStateListener txtStateListener = new TextStateListener() {
        @Override
        public void onTxtState(boolean isNotNull) {
        }
    };

    /**
     * Holds the id of every request this screen has sent; onRsp drops any reply whose id is not in
     * this list.
     */
    private List<Integer> requestIds = new ArrayList<Integer>();
    private SingleSelectDialog bankTypeDialog;
    private BankConfigDialog bindCardDialog;

    /**
     * Read once in onCreate and possibly null when the extra is missing; initViews, getBankCode
     * and showBankTypeDialog all check for null before use.
     */
    private LoanBindCardParaEntity paraEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_activity_bindcard_layout);
        // Must run before initViews, which fills the course header from paraEntity.
        readParaEntity();

        initViews();
        showLoading(getResources().getString(R.string.loan_second_img_verify_request));
        // A loading dialog covers the first captcha fetch; onRsp hides it when the reply arrives,
        // whether it succeeded or failed.
        int requestId = ProtocolManager.getInstance().reqImgVerify(getCallBack());
        requestIds.add(requestId);
    }

    /**
     * The cast yields null if no "key_public" extra was put on the intent.
     */
    private void readParaEntity(){
        Intent intent = getIntent();
        paraEntity = (LoanBindCardParaEntity)intent.getSerializableExtra("key_public");
    }

    /**
     * Returns early when the reply, its entity or its bytes are null, so the captcha view keeps
     * whatever image it showed before.
     */
    private void showVerifyImage(final LoanRspImgVerifyEntity verifyEntity){
        if(verifyEntity == null || verifyEntity.mEntity == null || verifyEntity.mEntity.imgStream == null) return;
        // Decodes the bytes inside a Runnable passed to AppGlobals.postDelay, then hands the
        // Bitmap to handleMsg through sendMsg so the view is updated there; undecodable bytes give
        // a null bitmap and no message.
        AppGlobals.postDelay(new Runnable() {
            @Override
            public void run() {
                byte[] arr = verifyEntity.mEntity.imgStream;
                Bitmap bitmap = BitmapFactory.decodeByteArray(arr, 0, arr.length);
                if(bitmap != null){
                    Message msg = Message.obtain();
                    msg.what = bitmapMsgWhat;
                    msg.obj = bitmap;
                    sendMsg(msg);
                }
            }
        });
    }

    /**
     * Looks up every form row, sets its title, hint and listeners, then shows the course summary;
     * it relies on setContentView having already run.
     */
    private void initViews(){
        LoanKeZhanHeaderView header = (LoanKeZhanHeaderView)findViewById(R.id.header);
        header.updateType(1);
        header.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }
        });
        header.setTitle(getResources().getString(R.string.loan_bind_card_title));

        courseImage = (ImageView)findViewById(R.id.img);
        courseNameText = (TextView)findViewById(R.id.txt_course_name);
        schoolNameText = (TextView)findViewById(R.id.txt_school_name);
        tuitionText = (TextView)findViewById(R.id.txt_tuition);

        nameItemView = (LoanBindCardItemView)findViewById(R.id.itemview_name);
        nameItemView.setTitle("持卡人姓名");
        String nameHint = getResources().getString(R.string.loan_bind_card_hint_name);
        nameItemView.setHint(nameHint);
        nameItemView.setITxtChangeListener(txtStateListener);

        idNumberItemView = (LoanBindCardItemView)findViewById(R.id.itemview_idnumber);
        idNumberItemView.setTitle("持卡人身份证");
        String idHint = getResources().getString(R.string.loan_bind_card_hint_id);
        idNumberItemView.setHint(idHint);
        idNumberItemView.setITxtChangeListener(txtStateListener);
        idNumberItemView.setType(3);

        bankTypeItemView = (LoanBindCardItemView)findViewById(R.id.itemview_banktype);
        bankTypeItemView.setTitle("借记卡开户行");
        String bankTypeHint = getResources().getString(R.string.loan_bind_card_hint_banktype);
        bankTypeItemView.setHint(bankTypeHint);
        // The bank name cannot be typed; it is only set from the bank picker dialog, so it always
        // matches a bankname from the list.
        bankTypeItemView.setEditAble(false);
        bankTypeItemView.showArrow();
        bankTypeItemView.setEditTxtBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBankTypeDialog(); //点击弹出选择银行编号
            }
        });
        bankTypeItemView.setITxtChangeListener(txtStateListener);

        bankNoItemView = (LoanBindCardItemView)findViewById(R.id.itemview_bankno);
        bankNoItemView.setTitle("借记卡卡号");
        String bankNoHint = getResources().getString(R.string.loan_bind_card_hint_bankno);
        bankNoItemView.setHint(bankNoHint);
        bankNoItemView.setInputTypeNumber(2);
        bankNoItemView.setITxtChangeListener(txtStateListener);

        telItemView = (LoanBindCardItemView)findViewById(R.id.itemview_tel);
        telItemView.setTitle("手机号码");
        String telHint = getResources().getString(R.string.loan_bind_card_hint_tel);
        telItemView.setHint(telHint);
        telItemView.setInputTypeNumber(1);
        telItemView.setITxtChangeListener(txtStateListener);

        imgVerifyItemView = (LoanBindCardItemView)findViewById(R.id.itemview_imgverify);
        imgVerifyItemView.setType(2);
        // The captcha row's button sends a fresh captcha request, and its id is recorded so the
        // reply reaches onRsp and showVerifyImage.
        imgVerifyItemView.setBtnListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object data, int position) {
                int requestId = ProtocolManager.getInstance().reqImgVerify(getCallBack());
                requestIds.add(requestId);
            }
        });
        imgVerifyItemView.setITxtChangeListener(txtStateListener);
        imgVerifyItemView.setInputTypeNumber(4);

        codeItemView = (LoanBindCardItemView)findViewById(R.id.itemview_code);
        codeItemView.setType(1);
        codeItemView.setTitle("短信验证码");
        String codeHint = getResources().getString(R.string.loan_bind_card_hint_tel_code);
        codeItemView.setHint(codeHint);
        // Checks the phone number first, then that a captcha has been typed, and shows a toast for
        // the first check that fails; only when both pass does it request the SMS code.
        codeItemView.setBtnListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object data, int position) {
                String telStr = telItemView.getInputTxt();
                boolean isLegal = LoanStrUtil.isMobileNumberCntLegal(telStr);
                if (isLegal) {
                    String imgVerify = imgVerifyItemView.getInputTxt();
                    if(!TextUtils.isEmpty(imgVerify)){
                        // The countdown starts before the request is sent; if onRsp gets a failed
                        // reply, it calls reSetTimer so the user can ask again.
                        codeItemView.startTimerDown();
                        int requestId = ProtocolManager.getInstance().reqTelCodeV2(telStr, imgVerify, getCallBack());
                        requestIds.add(requestId);
                    }else {
                        String toastMsg = getResources().getString(R.string.loan_code_err_img_verify);
                        showToast(toastMsg);
                    }
                } else {
                    String toastMsg = getResources().getString(R.string.loan_tel_err);
                    showToast(toastMsg);
                }
            }
        });
        codeItemView.setITxtChangeListener(txtStateListener);
        codeItemView.setInputTypeNumber(4);

        mailItemView = (LoanBindCardItemView)findViewById(R.id.itemview_mail);
        mailItemView.setTitle("邮箱");
        String mailHint = getResources().getString(R.string.loan_bind_card_hint_mail);
        mailItemView.setHint(mailHint);

        okButton = (Button)findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        //初始化基本信息
        if(paraEntity != null) { //课程图片
            // Each course field is applied only when it is non-empty, so the layout's default text
            // stays for any missing value.
            String mImgUrl = paraEntity.mImgUrl;
            if (!TextUtils.isEmpty(mImgUrl)) ImageLoader.getInstance().requestGlideImg(LoanBindCardActivity.this, courseImage,mImgUrl, 1);
            String mCourseName = paraEntity.mCourseName;
            if (!TextUtils.isEmpty(mCourseName)) courseNameText.setText(mCourseName);
            String mAgencyName = paraEntity.mAgencyName;
            if (!TextUtils.isEmpty(mAgencyName))schoolNameText.setText(mAgencyName);
            String mStrMoney = paraEntity.mStrMoney;
            if (!TextUtils.isEmpty(mStrMoney))tuitionText.setText(mStrMoney);
        }
    }

    /**
     * Clears the field after dismissing, so a repeat call or a later show never touches a dialog
     * that is already gone.
     */
    private void dismissBindCardDialog(){
        if(bindCardDialog == null) return;
        bindCardDialog.dismiss();
        bindCardDialog = null;
    }
    /**
     * Closes any earlier confirmation dialog first, so the field only ever holds the dialog now on
     * screen.
     */
    private void showBindCardDialog(final String idNumber, final String name, final String tel, final String emailStr, final String bankNo, final String code, final String imgCode){
        dismissBindCardDialog();
        bindCardDialog = new BankConfigDialog(LoanBindCardActivity.this, R.style.Loan_MyDialogBg);
        bindCardDialog.show();
        bindCardDialog.setIBtnListener(new DialogButtonListener(){
            @Override
            public void btnOk(Object data, int position) {
                String toastMsg = getResources().getString(R.string.loan_forth_data_commit);
                showLoading(toastMsg,false);

                // Only runs when the user confirms; the loading dialog opened just before is
                // hidden by onRsp when the bind reply arrives.
                int requestId = ProtocolManager.getInstance().reqBindCard(idNumber, name, tel, emailStr,bankNo, code, imgCode, getCallBack());
                requestIds.add(requestId);

            }
        });
        // The dialog shows the bank by name, read from the form when this method runs.
        String bankType = bankTypeItemView.getInputTxt();
        bindCardDialog.updateInfo(name, idNumber, bankType, bankNo);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                           handleMsg
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final int bitmapMsgWhat = 16;
    /**
     * Message code 16 is the one showVerifyImage sends; other codes are left to the base class,
     * which is called first.
     */
    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        if(msg.what == bitmapMsgWhat){
            Bitmap bitmap = (Bitmap)msg.obj;
            if(bitmap != null) imgVerifyItemView.updateBitmap(bitmap);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                           onClick
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // Responds to the submit button alone; the other rows use their own listeners.
        if (v == okButton) { // 确定
            String name = nameItemView.getInputTxt();
            String idNumber = idNumberItemView.getInputTxt();
            String bankType = bankTypeItemView.getInputTxt();
            String bankNo = bankNoItemView.getInputTxt();
            String tel = telItemView.getInputTxt();
            String imgVerify = imgVerifyItemView.getInputTxt();
            String code = codeItemView.getInputTxt();
            String emailStr = mailItemView.getInputTxt();

            // Starts empty and legal; each check that fails sets the toast text to that field's
            // hint and clears the flag.
            String toastMsg = "";
            boolean isLegal = true;
            //检查是否为空
            if(TextUtils.isEmpty(name)){ toastMsg = getResources().getString(R.string.loan_bind_card_hint_name); isLegal = false; }
            else if(TextUtils.isEmpty(idNumber)){ toastMsg = getResources().getString(R.string.loan_bind_card_hint_id); isLegal = false; }
            else if(TextUtils.isEmpty(bankType)){ toastMsg = getResources().getString(R.string.loan_bind_card_hint_banktype); isLegal = false; }
            else if(TextUtils.isEmpty(bankNo)){ toastMsg = getResources().getString(R.string.loan_bind_card_hint_bankno); isLegal = false; }
            else {
                // Turns the chosen bank name into its code before the remaining checks. The fields
                // are checked in order: name, ID, bank, card number, phone, captcha and SMS code,
                // and only the first empty one is reported. For example, with the name filled and
                // the ID empty, the toast shows the ID hint. The email is never checked.
                String bank = getBankCode(bankType);
                if(TextUtils.isEmpty(tel)){ toastMsg = getResources().getString(R.string.loan_bind_card_hint_tel); isLegal = false; }
                else if(TextUtils.isEmpty(imgVerify)){ toastMsg = getResources().getString(R.string.loan_bind_card_hint_img_verify); isLegal = false; }
                else if(TextUtils.isEmpty(code)){ toastMsg = getResources().getString(R.string.loan_bind_card_hint_tel_code); isLegal = false; }

                //可以提交
                if(isLegal) {
                    // Opens the confirmation dialog only when every required field is filled; the
                    // bind request itself is sent from that dialog.
                    showBindCardDialog(idNumber, name, tel, emailStr, bankNo, bank, code);
                }
            }
            // A single toast reports the first empty field.
            if(!isLegal) showToast(toastMsg);
        }
    }

    /**
     * Scans paraEntity.banks for entries whose bankname equals the given name, skipping null
     * entries. The loop never breaks, so the last match wins: if two entries share the name with
     * codes 4 and 7, the result is "7". It returns an empty string when there is no match or no
     * list.
     */
    private String getBankCode(String bankType){
        String  bankResult = "";
        if(paraEntity != null && paraEntity.banks != null){
            ArrayList<LoanPBankEntity> infoList = paraEntity.banks;
            for(LoanPBankEntity entity : infoList){
                if(entity == null) continue;
                if(entity.bankname.equals(bankType)){
                    bankResult = entity.bankcode + "";
                }
            }
        }
        return bankResult;
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                           onRsp
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onRsp(Object object, boolean isSuccess, int errorCode, int requestId, int src) {
        // Replies to requests that other screens sent with the same callback are ignored here, so
        // their loading state and results are left alone.
        if(!requestIds.contains(requestId)) return; //不是自己发送的请求
        // Hidden before the reply type is checked, so any of this screen's replies, of any type
        // and success or failure, closes the loading dialog.
        hideLoadingDialog();

        if(object instanceof LoanRspImgVerifyEntity){
            LoanRspImgVerifyEntity entity = (LoanRspImgVerifyEntity)object;
            if(isSuccess){
                showVerifyImage(entity);
            }else{
                // A failed captcha fetch shows a fixed failure image in place of the captcha, so
                // the row never stays blank.
                Drawable drawable = getResources().getDrawable(R.drawable.loan_img_verify_failed);
                imgVerifyItemView.updateBitmap(drawable);
            }

        }else if(object instanceof LoanRspGetCodeEntityV2){
            LoanRspGetCodeEntityV2 entity = (LoanRspGetCodeEntityV2)object;
            if(!isSuccess){
                // The server's message is shown when present; otherwise a fixed fallback text is
                // used.
                String errMsg = TextUtils.isEmpty(entity.msg) ? "手机验证码请求失败~" : entity.msg;
                showToast(errMsg);
                codeItemView.reSetTimer();
            }
        }else if(object instanceof LoanRspBindCardEntity){
            LoanRspBindCardEntity entity = (LoanRspBindCardEntity)object;
            if(isSuccess){
                showToast("绑卡成功~");
                // RESULT_OK tells the calling screen the card was bound; a failed bind keeps the
                // screen open so the user can fix the input and retry.
                setResult(Activity.RESULT_OK);
                finish();
            }else{
                String errMsg = TextUtils.isEmpty(entity.msg) ? "绑卡失败~" : entity.msg;
                showToast(errMsg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are closed after the base teardown, so neither is left showing over a
        // finished activity.
        dismissBankTypeDialog();
        dismissBindCardDialog();
    }

    private void dismissBankTypeDialog(){
        if(bankTypeDialog == null) return;
        bankTypeDialog.dismiss();
        bankTypeDialog = null;
    }
    /**
     * Closes any earlier picker first, then opens a new one and fills it with the bank list when
     * paraEntity is present.
     */
    private void showBankTypeDialog(){
        dismissBankTypeDialog();
        bankTypeDialog = new SingleSelectDialog(LoanBindCardActivity.this, R.style.Loan_MyDialogBg);
        bankTypeDialog.show();
        bankTypeDialog.setBtnListener(new DialogButtonListener(){
            @Override
            public void btnOk(Object data, int position) {
                // The picker returns the chosen bank as data; a null choice leaves the bank field
                // unchanged.
                LoanPBankEntity bankEntity = (LoanPBankEntity)data;
                if(bankEntity == null) return;
                String bankType = bankEntity.bankname;
                bankTypeItemView.setEditTxt(bankType);
            }
        });
        bankTypeDialog.updateType(101);
        // With no paraEntity the picker is shown without a bank list.
        if(paraEntity != null) bankTypeDialog.setInfoBankType(paraEntity.banks);
    }
}
