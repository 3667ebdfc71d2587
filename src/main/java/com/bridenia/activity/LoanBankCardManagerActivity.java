/*
 * Shows the user's bank cards in a pull-to-refresh list topped by a tips header, with an empty
 * view covering the loading and error states. Every list request, whether from the first load, a
 * retry, a pull-down refresh or after a change, goes through reqLoanBankCardManager, and its id is
 * recorded so onRsp handles only its own replies. Tapping the add entry opens the add-card page.
 * Tapping a card can confirm a change of main card, which reloads the list once it succeeds. What
 * happens after a card is added depends on srcType: it either closes with RESULT_OK or reloads the
 * list.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseTaskActivity;
import com.bridenia.activity.dialog.ConfirmDialog;
import com.bridenia.adapter.CashBankListAdapter;
import com.bridenia.component.LoanBlankEmptyView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.component.LoanTopHeaderTips;
import com.bridenia.entity.LoanEPayRechargeParaEntity;
import com.bridenia.entity.LoanPBankEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspBankCardManagerEntity;
import com.bridenia.http.rsp.LoanRspChangeBankCardMainEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.msglist.LoanMsgPage;
import com.bridenia.msglist.LoanNLPullRefreshView;
import com.bridenia.msglist.listener.LoanRefreshListener;
import com.bridenia.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 银行卡管理页面
 */
public class LoanBankCardManagerActivity extends LoanBaseTaskActivity {

    /**
     * Created on the first successful list reply and reused afterwards, with its list replaced on
     * later replies.
     */
    private CashBankListAdapter adapter;
    private LoanMsgPage msgPage;
    private LoanTopHeaderTips tipsHeader;
    private LoanBlankEmptyView emptyView;
    /**
     * Last successful list reply. The item listener reads idcard_name and changeCard from it.
     */
    private LoanRspBankCardManagerEntity bankCardEntity;
    private List<Integer> requestIds = new ArrayList<>();

    /**
     * At most one confirm dialog is held, and dismissDialog cancels the previous one before a new
     * one is created.
     */
    private ConfirmDialog dialog;

    private final int reqAddBankCard = 10;
    /**
     * Defaults to 2 when the extra is missing. With 2, a successful add-card closes this page with
     * RESULT_OK; any other value reloads the list instead.
     */
    private int srcType;

    private void parseIntent() {
        Intent intent = getIntent();
        filterIntentInfo(intent);
        this.srcType = intent.getIntExtra("key_src", 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_activity_bankcardmanger_layout);
        parseIntent();
        initViews();
    }

    /**
     * Replaces the retry listener on each call. Retry puts the view back into its loading state
     * and sends a fresh list request.
     */
    private void showErrorState(String err) {
        emptyView.showErrorState();
        emptyView.setErrorTips(err);
        emptyView.setBlankListener(new LoanBlankEmptyView.BlankRefreshListener() {

            @Override
            public void btnRefresh() {
                emptyView.showLoadingState();
                int requestId = ProtocolManager.getInstance().reqLoanBankCardManager(getCallBack());
                requestIds.add(requestId);
            }
        });
    }

    /**
     * bankAccount is captured for the OK button, which sends the change-main-card request. The
     * reply is handled in onRsp, where success refreshes the list.
     */
    private void showChangeCardDialog(final String bankAccount) {
        dismissDialog();
        dialog = new ConfirmDialog(this, R.style.Loan_MyDialogBg);
        dialog.show();
        dialog.updateType(103);
        dialog.setIBtnListener(new DialogButtonListener() {

            @Override
            public void btnOk(Object selectItem, int level) {
                String loading = getResources().getString(R.string.loan_common_req);
                showLoading(loading);
                int requestId = ProtocolManager.getInstance().reqLoanChangeBankCardMain(bankAccount, getCallBack());
                requestIds.add(requestId);
            }
        });
    }

    /**
     * The list stays hidden and the empty view shows loading until the first reply. That reply's
     * request is sent at the end of this method, after all views are wired up.
     */
    private void initViews() {
        LoanKeZhanHeaderView header = (LoanKeZhanHeaderView) this.findViewById(R.id.header);
        header.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {

            @Override
            public void btnLeftClick() {
                // The header's back button and the hardware back key both close the page with
                // RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        String title = getResources().getString(R.string.loan_bankcard_manager_title);
        header.setTitle(title);
        msgPage = (LoanMsgPage) this.findViewById(R.id.msgpage);
        msgPage.setRefreshListener(this.refreshListener);
        tipsHeader = new LoanTopHeaderTips(this);
        String tips = getResources().getString(R.string.loan_bankcard_manager_tips);
        tipsHeader.updateTips(tips);
        msgPage.addHeaderView(tipsHeader);
        emptyView = (LoanBlankEmptyView) this.findViewById(R.id.emptyview);
        emptyView.showLoadingState();
        msgPage.setVisibility(View.GONE);
        int requestId = ProtocolManager.getInstance().reqLoanBankCardManager(getCallBack());
        requestIds.add(requestId);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Cancelled or failed results from any page are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if(reqCode == reqAddBankCard) {
            if (srcType == 2) {
                setResult(RESULT_OK);
                finish();
            } else {
                String loading = getResources().getString(R.string.loan_common_req);
                showLoading(loading);
                int requestId = ProtocolManager.getInstance().reqLoanBankCardManager(getCallBack());
                requestIds.add(requestId);
            }
        }

    }

    /**
     * Items with mType 1 open the add-card page, but only once a list reply has been stored. Other
     * items act only when changeCard is above 0: cards with accountpurpose 1 or 4 just show a tip,
     * and any other card asks for confirmation before becoming the main card.
     */
    private DialogButtonListener btnOkListener = new DialogButtonListener() {
        @Override
        public void btnOk(Object object, int level) {
            if (object instanceof LoanPBankEntity) {
                LoanPBankEntity bankEntity = (LoanPBankEntity) object;
                final int mType = bankEntity.mType;
                final String bank_account = bankEntity.bank_account;

                if (mType == 1) {
                    if (bankCardEntity != null) {
                        LoanEPayRechargeParaEntity paraEntity = new LoanEPayRechargeParaEntity();
                        // The cardholder name shown on the add-card page comes from the last list
                        // reply, and lid is sent empty.
                        paraEntity.idCardName = bankCardEntity.mEntity.idcard_name;
                        paraEntity.lid = "";
                        IntentUtils.startAddBankCardActivity(LoanBankCardManagerActivity.this,
                                paraEntity, null, null, reqAddBankCard);
                    }
                } else {
                    if (bankCardEntity.mEntity.changeCard > 0) {
                        if (bankEntity.accountpurpose == 1 || bankEntity.accountpurpose == 4) {
                            String tips = getResources().getString(R.string.loan_bankcard_change_other_bankcard);
                            showToast(tips);
                        } else {
                            showChangeCardDialog(bank_account);
                        }
                    }
                }

            }
        }
    };

    /**
     * Handles pull-to-refresh, and is also called with a null view after a successful card change
     * to reload the list.
     */
    private LoanRefreshListener refreshListener = new LoanRefreshListener() {
        @Override
        public void onRefresh(LoanNLPullRefreshView p) {
            int requestId = ProtocolManager.getInstance().reqLoanBankCardManager(getCallBack());
            requestIds.add(requestId);
        }
    };

    private void dismissDialog() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * Cancelling the dialog here stops it from outliving the destroyed activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }

    @Override
    protected void onRsp(Object data, boolean succflag, int error, int requestId, int src) {
        if (requestIds.contains(requestId)) {
            hideLoadingDialog();
            if (data instanceof LoanRspBankCardManagerEntity) {
                LoanRspBankCardManagerEntity entity = (LoanRspBankCardManagerEntity) data;
                if (succflag && entity.mEntity != null) {
                    emptyView.loadSucc();
                    bankCardEntity = entity;
                    if (adapter == null) {
                        // The adapter type and the item listener are set only once, when the
                        // adapter is created. The list becomes visible only on that first success.
                        adapter = new CashBankListAdapter(entity.mEntity.bankInfo);
                        adapter.setType(11);
                        adapter.setIItemListener(btnOkListener);
                        msgPage.setListAdapter(adapter);
                        msgPage.setVisibility(View.VISIBLE);
                    } else {
                        adapter.reSetList(entity.mEntity.bankInfo);
                    }
                    // The add entry is appended after the cards are set, so it appears at the end
                    // of the list, and the adapter is then told to redraw.
                    if (entity.mEntity.addCard == 1) {
                        adapter.addItem(LoanPBankEntity.getAddBankCardEntity());
                        adapter.notifyDataSetChanged();
                    }
                    msgPage.completeRefresh(true);
                } else {
                    showErrorState(entity.msg);
                    msgPage.completeRefresh(false);
                }
            } else if (data instanceof LoanRspChangeBankCardMainEntity) {
                hideLoadingDialog();
                LoanRspChangeBankCardMainEntity entity = (LoanRspChangeBankCardMainEntity) data;
                if (succflag) {
                    String tips = getResources().getString(R.string.loan_common_operation_succ);
                    showToast(tips);
                    refreshListener.onRefresh(null);
                } else {
                    String error_str = entity.msg;
                    showToast(error_str);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and finishes the page with RESULT_CANCELED, the same as the
        // header's back button. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
