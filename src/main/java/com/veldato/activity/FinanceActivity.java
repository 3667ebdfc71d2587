/*
 * Shows the finance tab: it asks RequestManager for finance data using getGps(), fills a
 * FinanceListAdapter inside msgPage, and switches between that list and a BlankEmptyView in its
 * loading or error state. The id of each outgoing request goes into requestIds, and handleResponse
 * and loanResponseListener drop any reply whose id is not there. A network finance reply triggers
 * a loan-list request, whose orders go into the adapter and set needRefreshOnResume so that
 * onPostResume reloads. Item taps reach buttonClickListener, which opens a target screen, or opens
 * login with a request code that onActivityResult maps back to the intended action.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veldato.adapter.FinanceListAdapter;
import com.veldato.activity.base.BaseTabActivity;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.controller.LocationController;
import com.veldato.controller.LoginController;
import com.veldato.entity.BTransEntity;
import com.veldato.entity.PFinanceAdEntity;
import com.veldato.entity.PFinanceLoanInfoEntity;
import com.veldato.entity.PFinanceNextInfoEntity;
import com.veldato.entity.PFinanceOrderInfo;
import com.veldato.entity.PFinanceTecentAdEntity;
import com.veldato.listener.LoginCallback;
import com.veldato.http.RequestManager;
import com.veldato.http.rsp.RspFinanceEntity;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.veldato.util.CommonUtil;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.listener.RefreshListener;
import com.dalbevio.R;
import com.bridenia.app.ApiRoutes;
import com.bridenia.entity.LoanEPayRechargeParaEntity;
import com.bridenia.entity.LoanVApplyResultEntity;
import com.bridenia.listener.ResponseListener;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspMyLoanEntityV2;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the native express ad listener; only onADLoaded changes state, and the other
 * callbacks only log.
 */
public class FinanceActivity extends BaseTabActivity implements NativeExpressAD.NativeExpressADListener {

    /**
     * Latest successful finance reply; handleResponse assigns it before sending the loan-list
     * request, and loanResponseListener reads its tab_4 through it.
     */
    private RspFinanceEntity financeRsp;

    /**
     * Ids of every finance and loan-list request this screen sends; the class only ever adds to
     * it, so a reply is accepted only if its id was recorded here first.
     */
    private List<Integer> requestIds = new ArrayList<Integer>();
    /** barcode scan. */
    private final int REQ_BARCODE_SCAN = 16;
    /** request rebind card.*/
    private final int REQ_REBIND_CARD = 17;
    /** login before rebinding card.*/
    private final int REQ_REBIND_CARD_RESULT = 18;
    /** request barcode scanning login request.*/
    private final int REQ_BARCODE_LOGIN = 19;
    /** request jump transfer.*/
    private final int REQ_JUMP_TRANSFER = 20;
    /** unused.*/
    private final int REQ_RESERVED_21 = 21;
    /** quick apply.*/
    private final int REQ_QUICK_APPLY = 22;
    /** my loan request code.*/
    private final int REQ_MY_LOAN = 23;
    /** login my loan request code.*/
    private final int REQ_LOGIN_MY_LOAN = 24;
    /** unused. */
    private final int REQ_RESERVED_25 = 25;
    /** login loan information. */
    private final int REQ_LOGIN_LOAN_INFO = 32;
    /** refresh. */
    private final int REQ_REFRESH_33 = 33;
    /** login request. */
    private final int REQ_LOGIN_34 = 34;
    /** 请求epay login request. */
    private final int REQ_EPAY_LOGIN = 35;
    /** 请求epay recharge request. */
    private final int REQ_EPAY_RECHARGE = 36;
    /** 请求instalment order request.*/
    private final int REQ_INSTALMENT_ORDER = 37;
    /** transfer apply. */
    private final int REQ_TRANS_APPLY = 38;
    /** loan apply. */
    private final int REQ_LOAN_APPLY = 39;
    /** bank card. */
    private final int REQ_BANK_CARD = 40;
    /** id trans. */
    private final int REQ_ID_TRANS = 41;
    /**
     * Request code for the jump-transfer screen opened by loan-info tag 7; onActivityResult takes
     * RESULT_OK as permission granted and continues with startIdTrans, and shows the
     * common_permission_cammera string for any other result.
     */
    private final int REQ_TRANSFER_PERMISSION = 512;
    /**
     * Registered with LoginController in onCreate and removed in onDestroy; a successful login
     * reloads the finance data through the same path as a pull-to-refresh, and a failed login does
     * nothing.
     */
    private LoginCallback loginListener = new LoginCallback() {
        @Override
        public void loginSucc() {
            refreshListener.onRefresh(null);
        }

        @Override
        public void loginFail() {

        }
    };

    private BlankEmptyView emptyView;
    private MsgPage msgPage;
    /**
     * Created on the first successful finance reply and null until then, which is why the ad and
     * loan callbacks check it before use.
     */
    private FinanceListAdapter adapter;
    /** need refresh on resume. */
    private boolean needRefreshOnResume = false;

    /**
     * Receives button taps from the adapter and dispatches them by the runtime type of obj and,
     * for loan-info items, by mTag. Actions that need a session check isLogin first and, when
     * logged out, start login with a request code; onActivityResult resumes the matching action
     * after RESULT_OK.
     */
    private DialogButtonListener buttonClickListener = new DialogButtonListener() {
        @Override
        public void btnOk(Object obj, int mTag) {
            Logger.debug(TAG, "[btnOk] obj:"+obj+" mTag:"+mTag);
            //进入web activity
            if(obj instanceof PFinanceNextInfoEntity){

            }else if(obj instanceof PFinanceAdEntity){
                PFinanceAdEntity entity = (PFinanceAdEntity) obj;
                // Ads without a URL are ignored; otherwise the URL opens in the web view with the
                // ad title.
                if(!TextUtils.isEmpty(entity.url)){
                    IntentUtils.startWebViewActivity(FinanceActivity.this,entity.url,entity.title);
                }
            }else if (obj instanceof PFinanceLoanInfoEntity){
                // mTag selects the loan-info action; values outside 1 to 11 match no case and do
                // nothing.
                switch (mTag){
                    case 1://epay
                        // Tags 1, 2 and 3 all start e-pay recharge with no target amount and no
                        // order parameters; they differ only in the request code passed to login
                        // when logged out.
                        if(LoginController.getInstance().isLogin()){
                            startEPayRecharge(-1, null);
                        }else{
                            IntentUtils.startLoginActivity(FinanceActivity.this, REQ_LOGIN_34);
                        }
                        break;
                    case 2://epay
                        if(LoginController.getInstance().isLogin()){
                            startEPayRecharge(-1, null);
                        }else{
                            IntentUtils.startLoginActivity(FinanceActivity.this, REQ_LOGIN_34);
                        }
                        break;
                    case 3://loan
                        if(LoginController.getInstance().isLogin()){
                            startEPayRecharge(-1, null);
                        }else{
                            IntentUtils.startLoginActivity(FinanceActivity.this, REQ_LOGIN_LOAN_INFO);
                        }
                        break;
                    case 4:
                        // REQ_LOGIN_MY_LOAN is checked before the switch in onActivityResult, so a
                        // successful login goes straight to startMyLoan.
                        if(!LoginController.getInstance().isLogin()){
                            IntentUtils.startLoginActivity(FinanceActivity.this,REQ_LOGIN_MY_LOAN);
                        }else{
                            startMyLoan();
                        }
                        break;
                    case 5://barcode scan
                        if(!LoginController.getInstance().isLogin()){
                            // After login, REQ_BARCODE_LOGIN makes onActivityResult open the
                            // scanner with the same arguments used here.
                            IntentUtils.startLoginActivity(FinanceActivity.this,REQ_BARCODE_LOGIN);
                        }else{
                            IntentUtils.startBarCodeActivity(FinanceActivity.this, 1, REQ_BARCODE_SCAN);
                        }
                        break;
                    case 6:
                        // Quick apply opens without a login check.
                        IntentUtils.startQuickApplyActivity(FinanceActivity.this,REQ_QUICK_APPLY);
                        break;
                    case 7:
                        if(!LoginController.getInstance().isLogin()){
                            IntentUtils.startLoginActivity(FinanceActivity.this,REQ_JUMP_TRANSFER);
                        }else{
                            // The transfer screen reports back under REQ_TRANSFER_PERMISSION, so
                            // its result goes through the permission branch of onActivityResult.
                            BTransEntity mEntity = new BTransEntity();
                            mEntity.mType = 1;
                            IntentUtils.startJumpTransferActivity(FinanceActivity.this,mEntity,REQ_TRANSFER_PERMISSION);
                        }
                        break;
                    case 8:
                        if(!LoginController.getInstance().isLogin()){
                            IntentUtils.startLoginActivity(FinanceActivity.this,REQ_REBIND_CARD_RESULT);
                        }else{
                            startRebindCard();
                        }
                        break;
                    case 9:
                        handleTabAction();
                        break;
                    case 10:
                        if(LoginController.getInstance().isLogin()){
                            // Same launch as startEPayRecharge, except that it passes a new
                            // parameter entity with an empty lid instead of null; a launch
                            // exception is shown as a toast of its message.
                            String cookie = LoginController.getInstance().getLoanCookie();
                            String la = LocationController.getInstance().getLa();
                            String lo = LocationController.getInstance().getLo();
                            LoanEPayRechargeParaEntity mParaEntity = new LoanEPayRechargeParaEntity();
                            try {
                                mParaEntity.lid = "";
                                com.bridenia.util.IntentUtils.startLoanEPayRechargeActivity(-1, mParaEntity, FinanceActivity.this, cookie, la, lo, REQ_EPAY_RECHARGE);
                            } catch (Exception e) {
                                String loginNameMsg = e.getMessage();
                                FinanceActivity.this.showToast(loginNameMsg);
                            }
                        }else{
                            IntentUtils.startLoginActivity(FinanceActivity.this,REQ_EPAY_LOGIN);
                        }
                        break;
                    case 11:
                        if(LoginController.getInstance().isLogin()){
                            String cookie = LoginController.getInstance().getLoanCookie();
                            String la = LocationController.getInstance().getLa();
                            String lo = LocationController.getInstance().getLo();
                            try {
                                int cardPayFlag = 1;
                                // cardPayFlag 1 is passed through unchanged; a RESULT_OK return
                                // under REQ_BANK_CARD reloads the finance list.
                                com.bridenia.util.IntentUtils.startLoanBankCardManagerActivity(FinanceActivity.this, cookie, la, lo, cardPayFlag, REQ_BANK_CARD);
                            } catch (Exception e) {
                                e.printStackTrace();
                                String loginNameMsg = e.getMessage();
                                FinanceActivity.this.showToast(loginNameMsg);
                            }
                        }else{
                            IntentUtils.startLoginActivity(FinanceActivity.this,-1);
                        }

                        break;
                }
            }else if(obj instanceof PFinanceAdEntity){
                PFinanceAdEntity entity = (PFinanceAdEntity) obj;
                Logger.debug(TAG,"[btnOk]"+ entity);
            }else if(obj instanceof PFinanceOrderInfo){
                // An order that still needs loan confirmation goes to the confirmation screen;
                // otherwise its lid and cid are copied into recharge parameters and mTag chooses
                // the order action.
                PFinanceOrderInfo mOrderInfoEntity = (PFinanceOrderInfo) obj;
                if(mOrderInfoEntity.need_sure_loan ){
                    com.bridenia.util.IntentUtils.startLoanApplyCfgTransActivity(FinanceActivity.this, mOrderInfoEntity.lid, REQ_LOAN_APPLY);
                }else{
                    LoanEPayRechargeParaEntity mParaEntity = new LoanEPayRechargeParaEntity();
                    mParaEntity.lid = mOrderInfoEntity.lid;
                    mParaEntity.cid = mOrderInfoEntity.cid;
                    // mTag 0 opens either the contract page or the instalment order details; only
                    // the contract path sets needRefreshOnResume, so coming back from it reloads
                    // the list.
                    if(mTag == 0){
                        //合同确认
                        if(mOrderInfoEntity.need_sure_contract){
                            needRefreshOnResume = true;
                            String url = ApiRoutes.getContractUrl(mParaEntity.lid);
                            com.bridenia.util.IntentUtils.startContractWebViewActivity(FinanceActivity.this, url, "合同确认页", mParaEntity.lid, 0x106);
                        }else{
                            needRefreshOnResume = false;
                            com.bridenia.util.IntentUtils.startInstalmentOrderInfoActivity(FinanceActivity.this, REQ_INSTALMENT_ORDER, ""+mOrderInfoEntity.lid);
                        }
                    }else if(mTag == 1){
                        // repay_button 1, 2 or 3 starts recharge for this order's lid and cid, 4
                        // starts a transfer application for its cid, and any other value does
                        // nothing.
                        int status = mOrderInfoEntity.repay_button;
                        switch (status){
                            case 1:
                            case 2:
                            case 3:
                                startEPayRecharge(-1, mParaEntity);
                                break;
                            case 4:
                                startLoanTransApply(mOrderInfoEntity.cid);
                                break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Pull-to-refresh callback, also called with a null view from login success, onActivityResult
     * and onPostResume; each call sends a new finance request and records its id, and
     * handleResponse later ends the pull through completeRefresh.
     */
    private RefreshListener refreshListener = new RefreshListener() {
        @Override
        public void onRefresh(NLPullRefreshView mPullView) {
            int requestId = RequestManager.getInstance().reqFinance(getGps());
            requestIds.add(requestId);
        }

        @Override
        public void onPageScroll() {

        }

        @Override
        public void onPageStop() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_layout);

        // Views are bound before the first request so that handleResponse can find msgPage and
        // emptyView; the list stays hidden behind the loading state until a successful reply
        // arrives.
        initViews();
        LoginController.getInstance().registerListener(loginListener);
        msgPage.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoadingState();

        // The id is recorded so handleResponse accepts the reply to this first request.
        int  requestId = RequestManager.getInstance().reqFinance( getGps());
        requestIds.add(requestId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this call LoginController would keep calling loginListener, which belongs to a
        // destroyed activity.
        LoginController.getInstance().unRegisterListener(loginListener);
    }

    /**
     * Reads the loan cookie and the la/lo values at call time and launches recharge under
     * REQ_EPAY_RECHARGE, whose RESULT_OK return reloads the list; the loan-info taps pass -1 and
     * null. A launch exception is shown as a toast of its message.
     */
    private void startEPayRecharge(int mTargetGoldCoin, LoanEPayRechargeParaEntity mParaEntity) {
        String cookie = LoginController.getInstance().getLoanCookie();
        String la = LocationController.getInstance().getLa();
        String lo = LocationController.getInstance().getLo();
        try {
            com.bridenia.util.IntentUtils.startLoanEPayRechargeActivity(mTargetGoldCoin, mParaEntity, FinanceActivity.this, cookie, la, lo, REQ_EPAY_RECHARGE);
        } catch (Exception e) {
            String loginNameMsg = e.getMessage();
            FinanceActivity.this.showToast(loginNameMsg);
        }
    }

    /** start new loan trans apply.*/
    private void startLoanTransApply(String cid){
        // A launch exception is logged and its message shown through CommonUtil.toast; an
        // exception with a null or empty message shows nothing because of the isEmpty check.
        Logger.debug(TAG, "[startLoanSDK]...");
        String cookie = LoginController.getInstance().getLoanCookie();
        String la = LocationController.getInstance().getLa();
        String lo = LocationController.getInstance().getLo();

        String phone = LoginController.getInstance().getPhone();
        String mStr = null;
        try{
            com.bridenia.util.IntentUtils.startLoanTransApplyNewActivity(this,cid, la, lo, cookie, REQ_TRANS_APPLY);
        }catch(Exception e){
            Logger.error(TAG,e);
            mStr = e.getMessage();
        }

        if(!TextUtils.isEmpty(mStr)){
            CommonUtil.toast(mStr,false);
        }
    }

    /**
     * Puts the empty view into its error state with the given text and installs a retry button
     * that returns to loading and sends a new finance request, whose id is recorded like every
     * other one.
     */
    private void showEmptyError(String errorStr){
        emptyView.showErrorState();
        emptyView.setErrorTips(errorStr);
        final BlankEmptyView.BlankListener listener = new BlankEmptyView.BlankListener() {
            @Override
            public void btnRefresh() {
                emptyView.showLoadingState();
                int  requestId = RequestManager.getInstance().reqFinance( getGps());
                requestIds.add(requestId);
            }
        };

        emptyView.setBlankListener(listener);
    }

    /**
     * The header receives type 8 and the finance tab title, and msgPage is given refreshListener
     * so that pulls send finance requests.
     */
    private void initViews() {
        KeZhanHeaderView mHeaderView = (KeZhanHeaderView) findViewById(R.id.header);
        mHeaderView.updateType(8);
        mHeaderView.setTitle(getResources().getString(R.string.tab_btn_str_finance));
        msgPage = (MsgPage) findViewById(R.id.msgpage);
        msgPage.setRefreshListener(refreshListener);
        emptyView = (BlankEmptyView) findViewById(R.id.emptyview);
    }

    /**
     * Launch failures are only logged here, with no toast, unlike startIdTrans.
     */
    private void startRebindCard(){
        String la = LocationController.getInstance().getLa();
        String lo = LocationController.getInstance().getLo();
        String cookie = LoginController.getInstance().getLoanCookie();
        try {
            com.bridenia.util.IntentUtils.startRebindCardActivity(this, cookie, la, lo, REQ_REBIND_CARD);
        } catch (Exception e) {
            Logger.error(TAG,e);
        }
    }

    /**
     * Reached only through a RESULT_OK return under REQ_TRANSFER_PERMISSION; a launch failure is
     * logged and shown as a toast.
     */
    private void startIdTrans(){
        String la = LocationController.getInstance().getLa();
        String lo = LocationController.getInstance().getLo();
        String cookie = LoginController.getInstance().getLoanCookie();
        try {
            com.bridenia.util.IntentUtils.startLoanIDTransActivityByCookie(this, cookie, la, lo, REQ_ID_TRANS, "");
        } catch (Exception e) {
            Logger.error(TAG,e);
            showToast(e.getMessage());
        }
    }

    /**
     * Passes an empty string as the second argument plus the stored phone number; a launch
     * exception is only printed.
     */
    private void startMyLoan(){
        String cookie = LoginController.getInstance().getLoanCookie();
        String la = LocationController.getInstance().getLa();
        String lo = LocationController.getInstance().getLo();

        String phoneNum = LoginController.getInstance().getPhone();
        try {
            com.bridenia.util.IntentUtils.startMyLoanActivity(this, cookie, "", la, lo, phoneNum, REQ_MY_LOAN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for each response delivered to this activity; super runs first, then any reply whose
     * mTag is not a recorded id is ignored, and so is any response that is not an
     * RspFinanceEntity. The do/while(false) only provides a block to break out of. A successful
     * reply with a non-null mEntity shows the list and ends the pull as successful; any other
     * finance reply ends it as failed and shows the error view.
     */
    @Override
    protected void handleResponse(Object response, boolean success, int errCode, int mTag, int src) {
        super.handleResponse(response, success, errCode, mTag, src);
        if(!requestIds.contains(mTag))
            return;
        do {
            if (response instanceof RspFinanceEntity) {
                final RspFinanceEntity mRspEntity = (RspFinanceEntity) response;
                if(success && mRspEntity != null && mRspEntity.mEntity != null){
                    Logger.debug(TAG,"[handleRsp]...");
                    msgPage.setVisibility(View.VISIBLE);
                    emptyView.loadSucc();
                    financeRsp = mRspEntity;
                    // The first success creates the adapter, attaches it and wires
                    // buttonClickListener; later successes only replace its rows with a fresh
                    // buildList().
                    if(adapter == null){
                        adapter = new FinanceListAdapter(mRspEntity.mEntity.buildList(), 4);
                        adapter.setIItemListener(buttonClickListener);
                        adapter.setType(11);
                        msgPage.setListAdapter(adapter);
                    }else{
                        adapter.reSetList(mRspEntity.mEntity.buildList());
                    }
                    // The normal ad row is removed after every successful reload;
                    // loanResponseListener then decides whether the normal ad flag is set again.
                    adapter.removeAdNormal();
                    // Only src 100 (network) triggers the loan order request. Its id joins
                    // requestIds so loanResponseListener accepts the reply. financeRsp is assigned
                    // above before this request is sent, so it is set when that reply arrives.
                    if(src == 100){
                        int requestId = ProtocolManager.getInstance().reqMyLoanListV2( loanResponseListener);
                        requestIds.add(requestId);
                    }
                    msgPage.completeRefresh(true);
                }else{
                    msgPage.completeRefresh(false);
                    String reqErrorMsg = getResources().getString(R.string.common_req_failure);
                    // The server's msg is shown when it is non-empty; when it is null or empty the
                    // common_req_failure text is shown instead.
                    String errorStr = !TextUtils.isEmpty(mRspEntity.msg) ? mRspEntity.msg : reqErrorMsg;
                    showEmptyError(errorStr);
                }
            }
        } while (false);
    }

    /**
     * REQ_TRANSFER_PERMISSION is handled whatever the result code; every other code is acted on
     * only with RESULT_OK, and the do/while(false) lets each step leave with break. Login results
     * resume the action that asked for the login, and returns from screens that change loan data
     * reload the finance list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_TRANSFER_PERMISSION){
            if(resultCode == RESULT_OK){
                startIdTrans();
            }else{
                showToast(getResources().getString(R.string.common_permission_cammera));
            }
        }else{
            do{
                if(resultCode != RESULT_OK)
                    break;
                if(requestCode == REQ_LOGIN_MY_LOAN){
                    startMyLoan();
                    break;
                }
                switch (requestCode){
                    case REQ_BARCODE_LOGIN:
                        IntentUtils.startBarCodeActivity(this, 1, REQ_BARCODE_SCAN);
                        break;
                    case REQ_REBIND_CARD_RESULT:
                        startRebindCard();
                        break;
                    // A return under any of these codes means the finance data may have changed,
                    // so it is requested again with a new id.
                    case REQ_REFRESH_33:
                    case REQ_LOGIN_34:
                    case REQ_LOAN_APPLY:
                    case REQ_INSTALMENT_ORDER:
                    case REQ_EPAY_RECHARGE:
                    case REQ_BANK_CARD:
                        if(refreshListener != null)
                            refreshListener.onRefresh(null);
                        break;
                    // After an e-pay login, recharge starts with no target amount and no order
                    // parameters, as the loan-info tags do.
                    case REQ_EPAY_LOGIN:
                        startEPayRecharge(-1,null);
                        break;
                    case REQ_TRANS_APPLY:
                        // The result entity is read from the key_public extra; its action picks
                        // the next step and its orderId names the order.
                        LoanVApplyResultEntity mResultEntity = (LoanVApplyResultEntity) data.getSerializableExtra("key_public");
                        if(mResultEntity != null){
                            int resultCode_ = mResultEntity.action;
                            String lid = mResultEntity.orderId;
                            //从确认结果流程 跳转订单详情流程
                            if(resultCode_ == 1){
                            }else if(resultCode_ == 2){
                                // Action 2 opens the details of orderId with request code -1, and
                                // only while logged in; action 1 does nothing here.
                                if(LoginController.getInstance().isLogin()){
                                    String cookie = LoginController.getInstance().getLoanCookie();
                                    String la = LocationController.getInstance().getLa();
                                    String lo = LocationController.getInstance().getLo();
                                    try {
                                        com.bridenia.util.IntentUtils.startLoanOrderDetailActivity(this, lid, la, lo, cookie, -1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

            }while(false);
        }

    }

    /**
     * Only the first view of a non-empty list is used; it is wrapped in PFinanceTecentAdEntity and
     * inserted after reSetNormalAdFlag, and only when the adapter exists and does not already
     * contain such an ad, so a load that arrives before the first finance reply is dropped.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Logger.debug(TAG, "[onADLoaded]");
        if(adList != null && adList.size() > 0){
            NativeExpressADView v = adList.get(0);
            if(v != null){
                PFinanceTecentAdEntity mAdEntity = new PFinanceTecentAdEntity();
                mAdEntity.mAdView = v;
                if(adapter != null && !adapter.isContainTencentAd()){
                    adapter.reSetNormalAdFlag();
                    adapter.insertItemEntity(mAdEntity);
                }
            }
        }
    }

    /**
     * This callback and the ones after it only write a debug log line.
     */
    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Logger.debug(TAG, "[onRenderSuccess]");
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Logger.debug(TAG, "[onRenderFail]");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Logger.debug(TAG, "[onADExposure]");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Logger.debug(TAG, "[onADClicked]");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Logger.debug(TAG, "[onADClosed]");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Logger.debug(TAG, "[onADLeftApplication]");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        Logger.debug(TAG, "[onADOpenOverlay]");
    }

    @Override
    public void onNoAD(AdError error) {
        Logger.debug(TAG, "[onNoAD]");
    }

    /**
     * Handles the loan list requested from handleResponse; replies that arrive while the activity
     * is finishing, or with an id that was not recorded, are ignored. A non-empty order list goes
     * into the adapter and sets needRefreshOnResume, so the next resume refreshes again; an empty
     * or failed reply resets the normal ad and sets its flag again.
     */
    private ResponseListener loanResponseListener = new ResponseListener() {
        @Override
        public void getResponse(Object response, boolean success, int errCode, int requestId, int src) {
            if(isFinishing() || !requestIds.contains(requestId)){
                return;
            }

            do{
                if(response instanceof LoanRspMyLoanEntityV2){
                    LoanRspMyLoanEntityV2 mRspEntity = (LoanRspMyLoanEntityV2) response;
                    if(success &&
                            mRspEntity != null &&
                            mRspEntity.mList != null &&
                            mRspEntity.mList.size() > 0){
                        if(adapter != null){
                            needRefreshOnResume = true;
                            adapter.setOrderInfo(mRspEntity.mList);
                        }else{
                            adapter.reSetAdNormal();
                        }
                    }else{
                        if(adapter != null){
                            adapter.reSetAdNormal();
                        }
                        if(financeRsp.mEntity != null && financeRsp.mEntity.tab_4 != null){
                            boolean adBanner = financeRsp.mEntity.tab_4.ad_banner;
                        }
                        if(adapter != null) {
                            adapter.setNormalAdFlag();
                        }

                    }
                }
            }while(false);
        }
    };
    /**
     * Checked on every resume; the flag is not cleared here, so each return to this screen sends
     * another finance request until the instalment order branch sets it to false.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if(needRefreshOnResume) {
            refreshListener.onRefresh(null);
        }
    }
}
