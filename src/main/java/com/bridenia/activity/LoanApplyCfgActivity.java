/*
 * Collects and confirms the bank card, phone and SMS verification code for the loan given by lid,
 * then submits the confirmation. The card data comes either as a serialized response in the
 * launching intent or, if that is absent, from a loan info request sent in onCreate; fillBankInfo
 * shows it and locks the filled fields. The verify-code button asks for an SMS whose response
 * stores signSmsEntity, and the next button needs that serial number plus the typed code to send
 * the confirm request. Each request id goes into reqIds so that onRsp handles only this screen's
 * responses.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseTaskActivity;
import com.bridenia.component.LoanBindCardTips;
import com.bridenia.component.LoanItemView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.entity.LoanPApplyCfgGetSureEntity;
import com.bridenia.entity.LoanPBankInfoEntity;
import com.bridenia.entity.LoanPSignSmsEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.base.LoanRspBaseEntity;
import com.bridenia.http.rsp.LoanApplyRspLoanEntity;
import com.bridenia.http.rsp.LoanRspSignSmsEntity;
import com.bridenia.http.rsp.LoanRspSureLoanEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.util.LoanStrUtil;
import com.bridenia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LoanApplyCfgActivity extends LoanBaseTaskActivity implements View.OnClickListener {

    private LoanBindCardTips bindCardTips;
    private LoanItemView bankNameItem;
    private LoanItemView cardNoItem;
    private LoanItemView phoneItem;
    private LoanItemView verifyCodeItem;
    private Button nextButton;

    /**
     * Loan id from the key_lid extra, null if the extra is absent; it is passed to every request
     * this screen sends.
     */
    private String lid;

    /**
     * Loan info that holds bank_info, set from the intent or from a successful loan info response;
     * while it or its bank_info is null, both buttons show an error instead of sending a request.
     */
    private LoanPApplyCfgGetSureEntity applyEntity;
    /**
     * Set only by a successful SMS response; its serialnumber is required by the confirm request,
     * so the next button shows an error until a code has been requested.
     */
    private LoanPSignSmsEntity signSmsEntity;

    /**
     * Ids returned by ProtocolManager for requests sent from this screen; onRsp ignores responses
     * whose id is not listed, and ids are never removed.
     */
    private List<Integer> reqIds = new ArrayList<Integer>();

    /**
     * Reads the loan id and an optional serialized loan response; applyEntity stays null when
     * key_data is missing or carries no mEntity, which makes onCreate fetch the info from the
     * server.
     */
    private void loadIntent () {
        Intent intent = getIntent();
        filterIntentInfo(intent);
        lid = intent.getStringExtra("key_lid");
        LogUtil.d("11111111111111111111             lid = %s   ", lid, TAG);

        if (intent.hasExtra("key_data")) {
            LoanApplyRspLoanEntity entity = (LoanApplyRspLoanEntity) intent.getSerializableExtra("key_data");
            if (entity != null && entity.mEntity != null) {
                applyEntity = entity.mEntity;
            }
        }
    }

    /**
     * Shows the holder name in the tip view and, when present, the bank name, card number and
     * phone as read-only grey text; with null bank_info the card rows keep the state initViews
     * gave them.
     */
    private void fillBankInfo (LoanPApplyCfgGetSureEntity entity) {
        LoanPBankInfoEntity bankInfoEntity = entity.bank_info;
        String name = entity.idcard_name;


        bindCardTips.setNickName(name);
        int color = getResources().getColor(R.color.loan_common_font_grey_c0);

        if (bankInfoEntity != null) {
            String bankName = bankInfoEntity.bankname;
            bankNameItem.setEditAble(false);
            bankNameItem.setEditTxt(bankName);
            bankNameItem.setEditTextColor(color);
            String cardNo = bankInfoEntity.bank_account;
            cardNoItem.setEditTxt(cardNo);
            cardNoItem.setEditAble(false);
            cardNoItem.setEditTextColor(color);
        }
        String phone = entity.phone;

        // An empty phone leaves the field editable so the user can type the number the SMS goes
        // to.
        if (!TextUtils.isEmpty(phone)) {
            phoneItem.setEditTxt(phone);
            phoneItem.setEditTextColor(color);
            phoneItem.setEditAble(false);
        }
    }

    /**
     * Binds the header, the four input rows and the next button; it must run after setContentView
     * and before fillBankInfo, which writes into these views.
     */
    private void initViews () {
        LoanKeZhanHeaderView headerView = (LoanKeZhanHeaderView) findViewById(R.id.header);
        headerView.updateType(1);
        headerView.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                // The header back button ends the flow with RESULT_CANCELED, the same as the
                // hardware back key in onKeyDown.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        String title = getResources().getString(R.string.loan_apply_cfg_title);
        headerView.setTitle(title);

        bindCardTips = (LoanBindCardTips) findViewById(R.id.loan_cfg_tips);

        bankNameItem = (LoanItemView) findViewById(R.id.item_bankcard);
        // The user never types the bank name; it is only filled from bank_info.
        bankNameItem.setEditAble(false);
        String bankNameHint = getResources().getString(R.string.loan_rebind_card_bankcard_title);
        bankNameItem.setTitle(bankNameHint);
        String certNameHint = getResources().getString(R.string.loan_rebind_card_bankcard_hint);
        bankNameItem.setHint(certNameHint);
        bankNameItem.showStar();

        cardNoItem = (LoanItemView) findViewById(R.id.item_cardno);
        String cardNoHint = getResources().getString(R.string.loan_rebind_card_bankno_title);
        cardNoItem.setTitle(cardNoHint);
        String cardNoTitle = getResources().getString(R.string.loan_rebind_card_bankno_hint);
        cardNoItem.setHint(cardNoTitle);
        cardNoItem.setLeftTxtWidthType(3);
        cardNoItem.setInputTypeNumber(2);
        cardNoItem.showStar();

        phoneItem = (LoanItemView) findViewById(R.id.item_phone);
        String phoneHint = getResources().getString(R.string.loan_contactway_title_phone);
        phoneItem.setTitle(phoneHint);
        String phoneTitle = getResources().getString(R.string.loan_addbankcard_bank_phone_hint);
        phoneItem.setHint(phoneTitle);
        phoneItem.setInputTypeNumber(1);
        phoneItem.showStar();
        phoneItem.setLeftTxtWidthType(3);

        verifyCodeItem = (LoanItemView) findViewById(R.id.item_verifycode);
        verifyCodeItem.setType(1);
        verifyCodeItem.showStar();
        String hintString = getResources().getString(R.string.loan_second_verify);
        verifyCodeItem.setTitle(hintString);
        String tmp = getResources().getString(R.string.loan_second_verify_hint);
        verifyCodeItem.setHint(tmp);
        verifyCodeItem.setInputTypeNumber(1);
        // The row's button requests an SMS code, but only after loan info and a phone number are
        // present; otherwise it shows a toast and sends nothing.
        verifyCodeItem.setBtnListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object obj, int requestCode) {
                if (applyEntity == null || applyEntity.bank_info == null) {
                    String tips = getResources().getString(R.string.loan_cfg_error_tips);
                    showToast(tips);
                    return;
                }
                String phoneNo = phoneItem.getInputTxt();
                if (TextUtils.isEmpty(phoneNo)) {
                    String tips =  getResources().getString(R.string.loan_addbankcard_bank_phone_hint);
                    showToast(tips);
                    return;
                }
                String loading = getResources().getString(R.string.loan_common_req);
                showLoading(loading);
                // bank_id becomes a string by concatenation with an empty string; the response
                // arrives in onRsp as a LoanRspSignSmsEntity.
                int reqId = ProtocolManager.getInstance().reqLoanSignSms(
                        lid,
                        applyEntity.bank_info.bank_id +"",
                        applyEntity.bank_info.bank_account,
                        phoneNo,
                        getCallBack());
                reqIds.add(reqId);
            }
        });
        verifyCodeItem.setLeftTxtWidthType(3);
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
    }

    /**
     * Checks run outermost first: loan info missing, then no SMS serial yet, then an empty code.
     * Only the first failing check gives a toast, and a request is sent only when all pass. For
     * example, if a code was requested but the field is empty, the loan_second_verify_hint text is
     * shown.
     */
    @Override
    public void onClick(View view) {
        String error = null;
        if (view == nextButton) {
            if (applyEntity != null && applyEntity.bank_info != null) {
                if (signSmsEntity != null) {
                    String verifyCode = verifyCodeItem.getInputTxt();
                    if (TextUtils.isEmpty(verifyCode)) {
                        error = getResources().getString(R.string.loan_second_verify_hint);
                    } else {
                        LoanPBankInfoEntity entity = applyEntity.bank_info;
                        showLoading(getResources().getString(R.string.loan_common_req));
                        // Sends the card, the phone currently in the field, the SMS serial and the
                        // typed code; a successful LoanRspSureLoanEntity in onRsp closes the
                        // screen with RESULT_OK.
                        int reqId = ProtocolManager.getInstance().reqApplyReqSureLoan(
                                entity.bank_id+"",
                                entity.bank_account,
                                phoneItem.getInputTxt(),
                                signSmsEntity.serialnumber,
                                verifyCode,
                                lid,
                                getCallBack());
                        reqIds.add(reqId);
                    }
                } else {
                    error = getResources().getString(R.string.loan_addbankcard_tips_req_seri);
                }
            } else {
                error = "参数异常";
            }
        }
        if (error != null) {
            showToast(error);
        }
    }

    /**
     * With loan info from the intent the form is filled at once; otherwise a loading dialog is
     * shown and the info is fetched by lid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_apply_cfg_layout);
        loadIntent();
        initViews();

        if (applyEntity != null) {
            fillBankInfo(applyEntity);
        } else {
            showLoading(getResources().getString(R.string.loan_common_req), false);
            int reqId = ProtocolManager.getInstance().reqApplyReqLoanInfo(
                    lid,
                    getCallBack());
            reqIds.add(reqId);
        }
    }

    /**
     * The back key cancels the flow and returns true, so the base key handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches by response type. A loan info success fills the form, a confirm success finishes
     * with RESULT_OK, and an SMS success stores the serial. An SMS failure shows only a toast,
     * while a loan info or confirm failure falls through to showCFDialogExist with the error text
     * from LoanStrUtil. Other types are ignored after the loading dialog is hidden.
     */
    @Override
    protected void onRsp(Object object, boolean isSuccess, int errCode, int id, int src) {
        if (reqIds.contains(id)) {
            hideLoadingDialog();
            LoanRspBaseEntity entity;
            if (object instanceof LoanApplyRspLoanEntity) {
                LoanApplyRspLoanEntity loanEntity = (LoanApplyRspLoanEntity) object;
                entity = loanEntity;
                // A loan info response without bank_info counts as a failure, because both buttons
                // need bank_id and bank_account.
                if (isSuccess && loanEntity.mEntity != null && loanEntity.mEntity.bank_info != null) {
                    applyEntity = loanEntity.mEntity;
                    fillBankInfo(loanEntity.mEntity);
                    return;
                }
            } else if (object instanceof LoanRspSureLoanEntity) {
                entity = (LoanRspSureLoanEntity) object;
                if (isSuccess) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
            } else if (object instanceof LoanRspSignSmsEntity) {
                LoanRspSignSmsEntity loanRspSignSmsEntity = (LoanRspSignSmsEntity) object;
                if (isSuccess && loanRspSignSmsEntity.mEntity != null) {
                    signSmsEntity = loanRspSignSmsEntity.mEntity;
                    return;
                }
                String error = LoanStrUtil.getErrorTips(loanRspSignSmsEntity, errCode);
                showToast(error);
                return;
            } else {
                return;
            }
            String error = LoanStrUtil.getErrorTips(entity, errCode);
            showCFDialogExist(error);
        }

    }
}
