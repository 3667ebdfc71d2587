/*
 * Runs the repayment card-selection flow for one loan. onCreate requests the bank list for the lid
 * in the keyData extra, and the response opens a card-list dialog that may end with an add-card
 * entry. Confirming a card opens a second confirmation dialog whose OK submits the card, and the
 * pay response either finishes the activity with a result or sends the user to the add-card page.
 * On return from that page, the list dialog is rebuilt from the cached ropBankEntity, bankList and
 * money. A separate branch receives a payment page result, reports it to the server and finishes
 * once that report answers.
 */
package com.bridenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.dalbevio.R;
import com.bridenia.activity.dialog.BankListDialog;
import com.bridenia.activity.dialog.ConfirmDialogV2;
import com.bridenia.activity.base.LoanBaseTaskActivity;
import com.bridenia.app.DebugLog;
import com.bridenia.entity.LoanEPayRechargeEntity;
import com.bridenia.entity.LoanEPayRechargeParaEntity;
import com.bridenia.entity.LoanPBankEntity;
import com.bridenia.entity.LoanPRopBankEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspEPayReportEntity;
import com.bridenia.http.rsp.LoanRspRopBankListEntity;
import com.bridenia.http.rsp.LoanRspRopPayEntity;
import com.bridenia.util.IntentUtils;
import com.bridenia.util.LoanStrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  易收银充值
 */
public class LoanEPayRechargeActivity extends LoanBaseTaskActivity {
    /**
     * Message code whose pending delayed message is removed as soon as a payment result arrives in
     * onActivityResult.
     */
    private final int delayMsgWhat = 0x10;

    /**
     * Key for both the parameter entity in the starting intent and the new bank entity returned by
     * the add-card page; it also stores rechargeEntity in saved state.
     */
    private final String keyData = "key_data";
    private final String keyBankEntity = "key_bank_entity";
    private final String keyBankList = "key_bank_list";
    private final String keyMoney = "key_money";

    private final int requestCodeBankAdd = 10;                        // 添加银行卡
    /**
     * The bank dialog is rebuilt from the cached fields whatever result code the add-card page
     * returns.
     */
    private final int requestCodeRopPay = 11;                         // 添加银行卡后重新选择

    /**
     * onRsp handles only responses whose id is in this list, so every request started here must
     * add its id.
     */
    private List<Integer> requestIds = new ArrayList<Integer>(); // http请求监听列表

    private LoanEPayRechargeParaEntity paraEntity;                    // 参数实体

    private ConfirmDialogV2 baoliDialog;                              // 确认对话框
    private BankListDialog bankSelectDialog;

    private String errorMessage;
    /**
     * Set before the report request is sent and read when the report response arrives to choose
     * the toast and the activity result; codes "1" and "10" both set it.
     */
    private boolean paySuccess;
    /**
     * Sent with the payment report and carried across recreation under keyData.
     */
    private LoanEPayRechargeEntity rechargeEntity;
    /**
     * Read from the "key_type" extra, -1 when absent, and passed on to showBaoliDialog.
     */
    private int type;

    /**
     * ropBankEntity, bankList and money are cached by showBankSelectDialog so the dialog can be
     * rebuilt after the add-card page or after recreation.
     */
    private LoanPRopBankEntity ropBankEntity;
    private ArrayList<LoanPBankEntity> bankList;
    private String money;

    /**
     * Captured from the list dialog just before it is dismissed, because the confirm dialog's OK
     * handler runs after that dialog is gone.
     */
    private LoanPBankEntity selectedBank;

    @Override
    public void finish() {
        overridePendingTransition(0, 0);
        super.finish();
    }


    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        int what = msg.what;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The added card comes back under keyData and is inserted into the open list dialog; if no
        // dialog exists, the card is dropped.
        if (requestCode == requestCodeBankAdd) {
            if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra(keyData)) {
                return;
            }
            LoanPBankEntity bankEntity = (LoanPBankEntity) data.getSerializableExtra(keyData);
            if (bankEntity != null && bankSelectDialog != null) {
                bankSelectDialog.addBankCheckInfoEntity(bankEntity);
            }
            return;
        }
        if (requestCode == requestCodeRopPay) {
            // 显示银行卡列表弹窗
            if (ropBankEntity != null && bankList != null && money != null) {
                showBankSelectDialog(ropBankEntity, bankList, money);
            }
            return;
        }

        // 支付结果返回
        if (requestCode == 1001 && resultCode == 1002) {
            removeMsgDelay(delayMsgWhat);
            if (data != null) {
                String code = data.getStringExtra("code");
                String msg = data.getStringExtra("message");
                Log.d(TAG, "[onActivityResult] code:" + code + " msg:" + msg);

                // 成功时的处理
                if (code.equals("1")) {
                    paySuccess = true;
                    showLoading(getResources().getString(R.string.loan_common_req), false);
                    int requestId = ProtocolManager.getInstance().reqLoanEPayReport(rechargeEntity, true, false, msg, getCallBack());
                    requestIds.add(requestId);
                } else {
                    paySuccess = false;
                    boolean isCancel = "-1".equals(code);
                    if ("10".equals(code)) {
                        paySuccess = true;
                    }
                    errorMessage = msg;
                    // 上报结果
                    showLoading(getResources().getString(R.string.loan_common_req), false);
                    int requestId = ProtocolManager.getInstance().reqLoanEPayReport(rechargeEntity, false, isCancel, msg, getCallBack());
                    requestIds.add(requestId);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_activity_transparent_layout);
        // Intent filtering runs before parsing. paraEntity comes only from the keyData extra, so
        // that extra must be present for the lid check below.
        filterIntentInfo(getIntent());
        parseIntent(getIntent());
        showLoading(getResources().getString(R.string.loan_common_req), false);
        // An empty lid skips the request and shows an exit dialog instead.
        if (!TextUtils.isEmpty(paraEntity.lid)) {
            int requestId = ProtocolManager.getInstance().reqLoanRopBankList(paraEntity.lid, getCallBack());
            requestIds.add(requestId);
        } else {
            hideLoadingDialog();
            showCFDialogExist(getResources().getString(R.string.loan_epay_recharge_lid_error_tips));
        }
    }

    @Override
    protected void onDestroy() {
        overridePendingTransition(0, 0);
        super.onDestroy();
        // Both dialogs are closed when the activity is destroyed.
        dismissBaoliDialog();
        dismissBankSelectDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the list dialog, returns RESULT_CANCELED and consumes the key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissBankSelectDialog();
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the values written by onSaveInstanceState under the same keys.
        if (savedInstanceState != null && savedInstanceState.containsKey(keyData)) {
            rechargeEntity = (LoanEPayRechargeEntity) savedInstanceState.getSerializable(keyData);
        }
        if (savedInstanceState.containsKey(keyBankEntity)) {
            ropBankEntity = (LoanPRopBankEntity) savedInstanceState.getSerializable(keyBankEntity);
        }
        if (savedInstanceState.containsKey(keyBankList)) {
            bankList = (ArrayList<LoanPBankEntity>) savedInstanceState.getSerializable(keyBankList);
        }
        if (savedInstanceState.containsKey(keyMoney)) {
            money = savedInstanceState.getString(keyMoney);
        }
    }

    @Override
    protected void onRsp(Object obj, boolean isSuccess, int errCode, int requestId, int src) {
        // Drops responses to requests that this activity did not start.
        if (!requestIds.contains(requestId)) {
            return;
        }
        String msg;
        // The report response always ends the activity. Failure text is the payment page message
        // in brackets before the tip; for example, message "X" gives "[X]" followed by the failure
        // string.
        if (obj instanceof LoanRspEPayReportEntity) {
            hideLoadingDialog();
            LoanRspEPayReportEntity rspEntity = (LoanRspEPayReportEntity) obj;
            if (isSuccess) {
                hideLoadingDialog();
                if (paySuccess) {
                    showToast(getResources().getString(R.string.loan_epay_recharge_succ));
                    setResult(Activity.RESULT_OK);
                } else {
                    msg = getResources().getString(R.string.loan_pay_detail_result_err);
                    if (!TextUtils.isEmpty(errorMessage)) {
                        msg = "[" + errorMessage + "]" + msg;
                    }
                    showToast(msg);
                    setResult(Activity.RESULT_CANCELED);
                }
            } else {
                hideLoadingDialog();
                msg = LoanStrUtil.getErrorTipsByCode(errCode);
                if (!TextUtils.isEmpty(errorMessage)) {
                    msg = "[" + errorMessage + "]" + msg;
                }
                showToast(msg);
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        } else if (obj instanceof LoanRspRopBankListEntity) { // 银行卡列表
            hideLoadingDialog();
            LoanRspRopBankListEntity rspEntity = (LoanRspRopBankListEntity) obj;
            // 如果失败或者无数据
            if (!isSuccess || rspEntity.mEntity == null) {
                msg = rspEntity.msg;
                showCFDialogExist(msg);
                return;
            }
            if (rspEntity.mEntity.banks == null || rspEntity.mEntity.banks.size() < 0) {
                msg = getResources().getString(R.string.loan_epay_recharge_banklist_empty);
                showCFDialogExist(msg);
                return;
            }
            // 添加银行卡
            if (rspEntity.mEntity.count < 5) {
                if (rspEntity.mEntity.new_card_switch) {
                    rspEntity.mEntity.banks.add(LoanPBankEntity.getAddBankCardEntity());
                }
            }
            // The amount shown in the dialog comes from the response's repay_info.
            showBankSelectDialog(rspEntity.mEntity, rspEntity.mEntity.banks, rspEntity.mEntity.repay_info.amount);
        } else if (obj instanceof LoanRspRopPayEntity) {
            hideLoadingDialog();
            LoanRspRopPayEntity rspEntity = (LoanRspRopPayEntity) obj;
            // 失败或无数据
            if (!isSuccess || rspEntity.mEntity == null) {
                msg = LoanStrUtil.getErrorTips(rspEntity, errCode);
                showToast(msg);
                setResult(Activity.RESULT_CANCELED);
            } else {
                msg = rspEntity.mEntity.code;
                if ("100099".equals(msg)) {
                    // code 为 100099 时跳转到添加银行卡页面
                    DebugLog.debug(TAG, "[onRsp] code -> 100099");

                    // A new parameter entity carries lid, cid and the response's id-card name, so
                    // the activity's own paraEntity is left unchanged.
                    LoanEPayRechargeParaEntity paraEntity = new LoanEPayRechargeParaEntity();
                    paraEntity.lid = this.paraEntity.lid;
                    paraEntity.cid = this.paraEntity.cid;
                    paraEntity.idCardName = rspEntity.mEntity.idcard_name;
                    // Returns without finishing; the add-card result comes back under
                    // requestCodeRopPay and reopens the list dialog.
                    IntentUtils.startAddBankCardActivity(this, paraEntity, rspEntity.mEntity, null, requestCodeRopPay);
                    return;
                }

                showToast(getResources().getString(R.string.loan_epay_recharge_succ));
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each value is saved only when it is non-null, so restore finds only the keys that were
        // set.
        super.onSaveInstanceState(outState);
        if (rechargeEntity != null) {
            outState.putSerializable(keyData, rechargeEntity);
        }
        if (ropBankEntity != null) {
            outState.putSerializable(keyBankEntity, ropBankEntity);
        }
        if (bankList != null) {
            outState.putSerializable(keyBankList, bankList);
        }
        if (money != null) {
            outState.putSerializable(keyMoney, money);
        }
    }

    /**
     * 取消银行选择弹窗
     */
    private void dismissBankSelectDialog() {
        // The field is not cleared here, unlike dismissBaoliDialog, so later calls can still reach
        // the dismissed dialog.
        if (bankSelectDialog != null) {
            bankSelectDialog.dismiss();
        }
    }

    /**
     * 显示确认弹窗
     * @param type 页面类型
     * @param bankEntity 银行卡数据
     * @param rspEntity 数据实体
     * @param bankList 银行卡列表
     * @param money 金额
     */
    private void showBaoliDialog(int type, final LoanPRopBankEntity bankEntity, LoanEPayRechargeEntity rspEntity,
                                 final ArrayList<LoanPBankEntity> bankList, final String money) {
        dismissBaoliDialog();
        // The selection must be read before the list dialog is dismissed; bankSelectDialog is
        // non-null here because this method is called only from that dialog's listener.
        selectedBank = bankSelectDialog.getSelectBankEntity();
        dismissBankSelectDialog();
        baoliDialog = new ConfirmDialogV2(this, R.style.Loan_MyDialogBg);
        baoliDialog.show();
        // The confirm dialog cannot be cancelled, so the user must press one of its two buttons.
        baoliDialog.setMCanclable(false);
        baoliDialog.udpateType(101);
        baoliDialog.setIBtnListener(new DialogButtonListener() {
            @Override
            public void btnCancle() {
                // Cancel returns to a fresh list dialog built from the same card list and amount.
                dismissBaoliDialog();
                showBankSelectDialog(bankEntity, bankList, money);
            }

            @Override
            public void btnOk(Object obj, int flag) {
                // OK needs a selected card and a lid, then submits that card's bank_account and
                // bankcode; the answer arrives in onRsp as a LoanRspRopPayEntity.
                if (selectedBank == null) {
                    String msg = getResources().getString(R.string.loan_epay_recharge_tips_empty);
                    showToast(msg);
                    return;
                }
                if (bankEntity != null) {
                    if (paraEntity == null || TextUtils.isEmpty(paraEntity.lid)) {
                        String msg = getResources().getString(R.string.loan_epay_recharge_lid_error_tips);
                        showToast(msg);
                        return;
                    }
                    // 提交所选银行卡
                    String loading = getResources().getString(R.string.loan_common_req);
                    showLoading(loading);
                    int requestId = ProtocolManager.getInstance().reqLoanRopPay(paraEntity.lid, selectedBank.bank_account, selectedBank.bankcode, getCallBack());
                    requestIds.add(requestId);
                } else {
                    String msg = getResources().getString(R.string.loan_epay_recharge_tips_empty);
                    showToast(msg);
                }
            }
        });

        String tips = getResources().getString(R.string.loan_epay_recharge_dialog_baoli_tips);
        baoliDialog.setContents(tips);
    }

    /**
     * 取消弹窗
     */
    private void dismissBaoliDialog() {
        if (baoliDialog != null) {
            baoliDialog.dismiss();
            // Clearing the field makes repeated calls harmless.
            baoliDialog = null;
        }
    }

    private void parseIntent(Intent intent) {
        // paraEntity stays null when the keyData extra is missing.
        type = intent.getIntExtra("key_type", -1);
        if (intent.hasExtra(keyData)) {
            paraEntity = (LoanEPayRechargeParaEntity) intent.getSerializableExtra(keyData);
        }
    }

    /**
     * 显示银行选择弹窗
     * @param bankList 银行卡列表
     * @param money 弹窗金额
     */
    private void showBankSelectDialog(final LoanPRopBankEntity bankEntity, final ArrayList<LoanPBankEntity> bankList, final String money) {
        // The arguments are cached in fields first, so onActivityResult and onSaveInstanceState
        // can rebuild this dialog later.
        dismissBankSelectDialog();
        ropBankEntity = bankEntity;
        this.bankList = bankList;
        this.money = money;
        bankSelectDialog = new BankListDialog(this, R.style.Loan_MyDialogBg, 1);
        bankSelectDialog.show();
        bankSelectDialog.updateType(1);
        bankSelectDialog.setIItemListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object object, int type) {
                // The dialog reports its actions through the type value: 1 cancels and closes the
                // activity, 2 confirms the selection, and 3 is a tap on a list item.
                if (type == 1) { // 取消
                    dismissBankSelectDialog();
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else if (type == 2) { // 确定
                    LoanPBankEntity info = bankSelectDialog.getSelectBankEntity();
                    if (info == null) {
                        String msg = getResources().getString(R.string.loan_epay_recharge_tips_empty);
                        showToast(msg);
                        return;
                    }
                    showBaoliDialog(LoanEPayRechargeActivity.this.type, bankEntity, null, bankList, money);
                } else if (type == 3) { // 选择
                    if (!(object instanceof LoanPBankEntity)) {
                        return;
                    }
                    LoanPBankEntity result = (LoanPBankEntity) object;
                    // mType 1 marks the add-card entry appended in onRsp; the new card returns
                    // under requestCodeBankAdd and is added to this dialog.
                    if (result.mType == 1) {
                        // 添加银行卡
                        paraEntity.idCardName = bankEntity.idcard_name;
                        IntentUtils.startAddBankCardActivity(LoanEPayRechargeActivity.this, paraEntity, null, null, requestCodeBankAdd);
                    } else {
                        // Keeps a single selection by clearing the previous card's flag, setting
                        // the tapped card's flag and refreshing the list.
                        LoanPBankEntity info = bankSelectDialog.getSelectBankEntity();
                        if (info != null) {
                            info.vIsSelected = false;
                        }
                        result.vIsSelected = true;
                        if (bankSelectDialog != null) {
                            bankSelectDialog.notifyDataChange();
                        }
                    }
                }
            }
        });

        // The raw amount is formatted by LoanStrUtil.getMoney before display.
        String displayMoney = LoanStrUtil.getMoney(money);
        bankSelectDialog.setInfo(bankList, displayMoney);
    }
}
