/*
 * Shows the user's finance state as one of three layouts and routes the screen's buttons to loan
 * screens in an external loan library. Every resume and every pull-to-refresh requests the finance
 * data and records the request id. onResponse accepts only recorded ids and uses the reply's
 * view_show to choose a layout: the no-data layout, a LoanDetailFragment in the frame layout, or a
 * ViewPager of InstallmentFragments. Actions that need a login start the login screen with a
 * request code, and onActivityResult uses that code to resume the same action after a RESULT_OK
 * return. Child fragments call back through PlanCallback to toggle refresh, switch pages or pay.
 */
package com.veldato.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.veldato.activity.base.BaseTabActivity;
import com.veldato.adapter.FinanceAdapter;
import com.veldato.adapter.FragmentListAdapter;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.component.MySwipeRefreshLayput;
import com.veldato.controller.LocationController;
import com.veldato.controller.LoginController;
import com.veldato.entity.LoanBillBean;
import com.veldato.entity.PNewFinanceEntity;
import com.veldato.http.RequestManager;
import com.veldato.http.rsp.RspNewFinanceEntity;
import com.veldato.listener.LoginCallback;
import com.veldato.loan.InstallmentFragment;
import com.veldato.loan.LoanDetailFragment;
import com.veldato.loan.PlanCallback;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.dalbevio.R;
import com.bridenia.entity.LoanEPayRechargeParaEntity;
import com.bridenia.entity.LoanVApplyResultEntity;
import com.bridenia.http.rsp.LoanRspMyLoanEntityV2;
import com.bridenia.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class NewFinanceActivity extends BaseTabActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PlanCallback {
    private MySwipeRefreshLayput refreshLayout;
    private FinanceAdapter loanAdapter;

    private LinearLayout noDataLayout;
    private FrameLayout normalLayout;
    private ViewPager viewPager;
    /**
     * Loan id of the loan under review, taken from the last view_show 2 reply that had loan_check.
     */
    private String lid;
    /**
     * Loan id waiting to be paid while the user logs in; toPay sets it just before starting login.
     */
    private String payLid;
    /**
     * Last successful finance reply that had a non-null body.
     */
    private RspNewFinanceEntity financeEntity;
    /**
     * Sequence ids of every finance request sent from this screen. A reply whose id is not listed
     * builds no layout and ends in the no-data view.
     */
    private List<Integer> loanRequestIds = new ArrayList<>();
    /**
     * Request codes for started screens. onActivityResult switches on them, so each value must
     * differ from the others and from REQUEST_CAMERA_PERMISSION.
     */
    private final int REQUEST_BARCODE = 16;
    private final int REQUEST_REBIND_CARD = 17;
    private final int REQUEST_REBIND_CARD_RESULT = 18;
    private final int REQUEST_IDENTIFY_SCAN = 19;
    private final int REQUEST_FACE_VERIFY_LOGIN = 20;
    private final int REQUEST_DATA_MODIFY_LOGIN = 21;
    private final int REQUEST_FACE_VERIFY = 22;
    private final int REQUEST_MY_LOAN = 23;
    private final int REQUEST_MY_LOAN_LOGIN = 24;
    private final int REQUEST_LOAN_ORDER = 25;
    private final int REQUEST_LOAN_DETAIL = 32;
    private final int REQUEST_REFRESH_33 = 33;
    private final int REQUEST_REFRESH_34 = 34;
    private final int REQUEST_PAY_LOGIN = 35;
    private final int REQUEST_PAY = 36;
    private final int REQUEST_REFRESH_37 = 37;
    private final int REQUEST_ORDER_DETAIL = 38;
    private final int REQUEST_REFRESH_39 = 39;
    private final int REQUEST_BANK_CARD_LOGIN = 40;
    private final int REQUEST_FACE_VERIFY_RESULT = 41;
    private final int REQUEST_CAMERA_PERMISSION = 0x200;



    private LoginCallback loginListener = new LoginCallback() {
        @Override
        public void loginSucc() {
        }

        @Override
        public void loginFail() {

        }
    };

    /**
     * A successful reply with a non-empty list passes its orders to the adapter. A failed or empty
     * reply resets the adapter, but only when an adapter exists.
     */
    private ResponseListener loanListener = new ResponseListener() {
        @Override
        public void getResponse(Object data, boolean isSucc, int errCode, int seqId, int src) {
            // Replies that arrive after the screen has begun finishing are dropped.
            if (isFinishing()) return;
            if (loanRequestIds.contains(seqId) && data instanceof LoanRspMyLoanEntityV2) {
                LoanRspMyLoanEntityV2 loanEntity = (LoanRspMyLoanEntityV2) data;
                if (isSucc && loanEntity != null && loanEntity.mList != null && loanEntity.mList.size() > 0) {
                    if (loanAdapter != null) {
                        loanAdapter.setOrderInfo(loanEntity.mList);
                        return;
                    }
                } else if (loanAdapter == null) {
                    return;
                }
                loanAdapter.reSetAdNormal();
            }
        }
    };


    /**
     * Passes the loan cookie and the current location to the library's recharge screen, which
     * returns under REQUEST_PAY. If the screen fails to start, the exception message is shown as a
     * toast.
     */
    private void startEPayRecharge(int obId, LoanEPayRechargeParaEntity para) {

        String cookie = LoginController.getInstance().getLoanCookie();
        String la = LocationController.getInstance().getLa();
        String lo = LocationController.getInstance().getLo();
        try {
            com.bridenia.util.IntentUtils.startLoanEPayRechargeActivity(obId, para, this, cookie, la, lo, REQUEST_PAY);
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }


    private void initViews() {
        KeZhanHeaderView header = (KeZhanHeaderView) findViewById(R.id.finance_header);
        header.updateType(8);
        header.setTitle(getResources().getString(R.string.tab_btn_str_finance));
        refreshLayout = (MySwipeRefreshLayput) findViewById(R.id.swipevew_finance_detail);
        refreshLayout.setOnRefreshListener(this);

        // The icon and the text of each entry share this activity as listener, and onClick handles
        // each pair in one branch.
        findViewById(R.id.iv_finance_identify).setOnClickListener(this);
        findViewById(R.id.tv_finance_identify).setOnClickListener(this);
        findViewById(R.id.iv_finance_bank_card).setOnClickListener(this);
        findViewById(R.id.tv_finance_my_card).setOnClickListener(this);
        findViewById(R.id.iv_finance_person_info).setOnClickListener(this);
        findViewById(R.id.tv_finance_person_info).setOnClickListener(this);
        findViewById(R.id.iv_finance_my_loan).setOnClickListener(this);
        findViewById(R.id.tv_finance_my_loan).setOnClickListener(this);


        noDataLayout = (LinearLayout) findViewById(R.id.ll_finance_no_data);
        normalLayout = (FrameLayout) findViewById(R.id.framlayout_finance_normal);
        viewPager = (ViewPager) findViewById(R.id.vp_finance_change);
        // The no-data layout stays visible until a reply selects another layout.
        noDataLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        normalLayout.setVisibility(View.GONE);


    }


    private void startRebindCard() {
        String la = LocationController.getInstance().getLa();
        String lo = LocationController.getInstance().getLo();
        String loanCookie = LoginController.getInstance().getLoanCookie();
        try {
            // A failure to open the rebind screen is only logged, and the user sees nothing.
            com.bridenia.util.IntentUtils.startRebindCardActivity(this, loanCookie, la, lo, REQUEST_REBIND_CARD);
        } catch (Exception e) {
            Logger.error(className, e);
        }
    }

    private void startFaceVerify() {
        String la = LocationController.getInstance().getLa();
        String lo = LocationController.getInstance().getLo();
        String loanCookie = LoginController.getInstance().getLoanCookie();
        Log.d(className, "startFaceVerify:  开启人脸识别");
        try {
            // Returns under REQUEST_FACE_VERIFY_RESULT. A failure to start is logged and shown as
            // a toast. This path is also taken when the camera permission result comes back OK.
            com.bridenia.util.IntentUtils.startLoanIDTransActivityByCookie(this, loanCookie, la, lo, REQUEST_FACE_VERIFY_RESULT, "2");
        } catch (Exception e) {
            Logger.error(className, e);
            showToast(e.getMessage());
        }
    }


    private void startDataModify() {
        String la = LocationController.getInstance().getLa();
        String lo = LocationController.getInstance().getLo();
        String loanCookie = LoginController.getInstance().getLoanCookie();

        try {
            // Returns under REQUEST_REFRESH_33, so a RESULT_OK return triggers the refresh branch
            // of onActivityResult.
            com.bridenia.util.IntentUtils.startLoanDataModifyActivity(la, lo, loanCookie, "", false, this, null, REQUEST_REFRESH_33);
        } catch (Exception e) {
            Logger.error(className, e);
        }
    }


    private void startMyLoan() {
        String cookie = LoginController.getInstance().getLoanCookie();
        String la = LocationController.getInstance().getLa();
        String lo = LocationController.getInstance().getLo();
        String phone = LoginController.getInstance().getPhone();
        try {
            // Sends the user's phone along with the cookie and location, and returns under
            // REQUEST_MY_LOAN.
            com.bridenia.util.IntentUtils.startMyLoanActivity(this, cookie, "", la, lo, phone, REQUEST_MY_LOAN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_finance_layout);
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration made in onPostResume.
        LoginController.getInstance().unRegisterListener(loginListener);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on every return to the foreground, including after a started screen closes, so the
        // finance data is fetched again each time and the new id is recorded.
        LoginController.getInstance().registerListener(loginListener);
        int seqId = RequestManager.getInstance().reqNewFinance(getResponseCallback());
        loanRequestIds.add(seqId);
    }

    @Override
    protected void onResponse(Object data, boolean isSucc, int errCode, int seqId, int src) {
        super.onResponse(data, isSucc, errCode, seqId, src);
        // The refresh indicator stops on any reply, whatever its id or outcome.
        refreshLayout.setRefreshing(false);
        // An untracked id falls through to showNoData, and a tracked reply of another type returns
        // with the layouts unchanged. A failed reply, a missing body, view_show 1, or view_show 2
        // without loan_check also ends in showNoData.
        if (loanRequestIds.contains(seqId)) {
            if (data instanceof RspNewFinanceEntity) {
                RspNewFinanceEntity rspNewFinanceEntity = (RspNewFinanceEntity) data;
                if (isSucc && rspNewFinanceEntity != null && rspNewFinanceEntity.mEntity != null) {
                    financeEntity = rspNewFinanceEntity;
                    PNewFinanceEntity pNewFinanceEntity = rspNewFinanceEntity.mEntity;
                    // view_show: 1 = no data, 2 = loan under review, 3 = loan bills
                    switch (pNewFinanceEntity.view_show) {
                        case 1:
                            break;
                        case 2:
                            if (pNewFinanceEntity.loan_check != null) {
                                normalLayout.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                viewPager.setVisibility(View.GONE);
                                lid = pNewFinanceEntity.loan_check.lid;
                                boolean showCache = pNewFinanceEntity.loan_check.need_sure_contract;
                                LoanDetailFragment loanDetailFragment = LoanDetailFragment.newInstance(pNewFinanceEntity.loan_check, showCache, pNewFinanceEntity.loan_check.lid);
                                loanDetailFragment.setTouchCallBack(this);
                                // On API 24 (N) and above the framework transaction commits
                                // immediately. Older systems use a plain commit, which runs later
                                // and throws if the activity state has already been saved. This
                                // fragment uses the framework manager, while the pager below uses
                                // the support manager.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    getFragmentManager().beginTransaction()
                                            .replace(R.id.framlayout_finance_normal, loanDetailFragment)
                                            .commitNowAllowingStateLoss();
                                } else {
                                    getFragmentManager().beginTransaction()
                                            .replace(R.id.framlayout_finance_normal, loanDetailFragment)
                                            .commit();
                                }
                                // Returning here skips showNoData, so the detail layout stays
                                // visible.
                                return;
                            }
                            break;
                        case 3:
                            if (pNewFinanceEntity.loan_info != null) {
                                normalLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.GONE);
                                viewPager.setVisibility(View.VISIBLE);
                                ArrayList<Fragment> fragments = new ArrayList();
                                List<LoanBillBean> loanBillBeans = pNewFinanceEntity.loan_info.loan_bill;
                                // The pager opens on the last bill marked need_fold, or on the
                                // first bill when none is marked; with need_fold false, true, true
                                // it starts at index 2.
                                int posttion = 0;
                                for (int i = 0; i < loanBillBeans.size(); i++) {
                                    if (loanBillBeans.get(i).need_fold) posttion = i;
                                    // Each fragment receives its bill, the total bill count, the
                                    // loan id and its index, and it calls back into this activity
                                    // with that index.
                                    InstallmentFragment installmentFragment = InstallmentFragment.newInstance(loanBillBeans.get(i), loanBillBeans.size(), pNewFinanceEntity.loan_info.loan_info.lid, i);
                                    installmentFragment.setTouchCallBack(this, i);
                                    fragments.add(i, installmentFragment);
                                }
                                FragmentListAdapter fragmentListAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
                                viewPager.setAdapter(fragmentListAdapter);
                                viewPager.setCurrentItem(posttion);
                            }
                            // view_show 3 returns even without loan_info, which leaves the
                            // previous layout in place; values other than 1 to 3 also return.
                            return;
                        default:
                            return;
                    }
                }
            } else {
                return;
            }
        }
        showNoData();
    }


    private void showNoData() {
        normalLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Sends the same request as onPostResume and records its id, so onResponse accepts the
        // reply.
        int seqId = RequestManager.getInstance().reqNewFinance(getResponseCallback());
        loanRequestIds.add(seqId);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera permission code is handled before the RESULT_OK check, because a refusal
        // needs its own toast.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (resultCode == Activity.RESULT_OK) {
                startFaceVerify();
            } else {
                String noauthority = getResources().getString(R.string.common_permission_cammera);
                showToast(noauthority);
            }
            return;
        }
        // Every other code acts only on RESULT_OK, so cancelled screens are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REFRESH_39:
                case REQUEST_REFRESH_37:
                case REQUEST_PAY:
                case REQUEST_REFRESH_34:
                case REQUEST_REFRESH_33:
                    // These codes only show the refresh indicator. The data is fetched again by
                    // onPostResume, which runs after this result as the screen resumes.
                    refreshLayout.setRefreshing(true);
                    break;
                case REQUEST_MY_LOAN_LOGIN:
                    startMyLoan();
                    break;
                case REQUEST_BANK_CARD_LOGIN:
                    // Login-return codes check the login state again: when logged in, the original
                    // action runs; otherwise login starts again with the same code.
                    if (LoginController.getInstance().isLogin()) {
                        String cookie = LoginController.getInstance().getLoanCookie();
                        String la = LocationController.getInstance().getLa();
                        String lo = LocationController.getInstance().getLo();
                        try {
                            com.bridenia.util.IntentUtils.startLoanBankCardManagerActivity(this, cookie, la, lo, 1, REQUEST_REFRESH_34);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(e.getMessage());
                        }
                    } else {
                        IntentUtils.startLoginActivity(this, REQUEST_BANK_CARD_LOGIN);
                    }
                    break;
                case REQUEST_REBIND_CARD_RESULT:
                    startRebindCard();
                    break;
                case REQUEST_IDENTIFY_SCAN:
                    // A successful identify-scan return opens the barcode screen with argument 1,
                    // returning under REQUEST_BARCODE.
                    IntentUtils.startBarCodeActivity(this, 1, REQUEST_BARCODE);
                    break;
                case REQUEST_FACE_VERIFY_LOGIN:
                    if (LoginController.getInstance().isLogin()) {
                        startFaceVerify();
                    } else {
                        IntentUtils.startLoginActivity(this, REQUEST_FACE_VERIFY_LOGIN);
                    }
                    break;
                case REQUEST_DATA_MODIFY_LOGIN:
                    if (LoginController.getInstance().isLogin()) {
                        startDataModify();
                    } else {
                        IntentUtils.startLoginActivity(this, REQUEST_DATA_MODIFY_LOGIN);
                    }
                    break;
                case REQUEST_PAY_LOGIN:
                    // Payment resumed after login opens the recharge screen for the loan id
                    // saved when login was started.
                    toPay(payLid);
                    break;
                case REQUEST_ORDER_DETAIL:
                    // The order-detail screen returns a LoanVApplyResultEntity under key_public.
                    // Action 1 needs nothing, and action 2 opens the order detail for its orderId
                    // when the user is logged in, with request code -1.
                    LoanVApplyResultEntity applyResult = (LoanVApplyResultEntity) data.getSerializableExtra("key_public");
                    if (applyResult != null) {
                        int action = applyResult.action;
                        if (action == 1) {
                            // nothing to do
                        } else if (action == 2) {
                            if (LoginController.getInstance().isLogin()) {
                                String cookie = LoginController.getInstance().getLoanCookie();
                                String la = LocationController.getInstance().getLa();
                                String lo = LocationController.getInstance().getLo();
                                String orderId = applyResult.orderId;
                                try {
                                    com.bridenia.util.IntentUtils.startLoanOrderDetailActivity(this, orderId, la, lo, cookie, -1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void isTop(boolean isTop) {
        // Fragments report whether their content is scrolled to the top, and pull-to-refresh is
        // enabled only then, so a downward scroll inside a fragment is not taken as a refresh.
        refreshLayout.setEnabled(isTop ? true : false);
    }

    @Override
    public void setPage(int page) {
        // Lets an installment fragment move the pager to another bill.
        viewPager.setCurrentItem(page);
    }

    @Override
    public void onClick(View v) {
        // Each action checks the login first. When logged out, it starts login with the code whose
        // onActivityResult case repeats the same action.
        switch (v.getId()) {
            case R.id.iv_finance_bank_card:
            case R.id.tv_finance_my_card:
                if (LoginController.getInstance().isLogin()) {
                    String cookie = LoginController.getInstance().getLoanCookie();
                    String la = LocationController.getInstance().getLa();
                    String lo = LocationController.getInstance().getLo();
                    try {
                        com.bridenia.util.IntentUtils.startLoanBankCardManagerActivity(this, cookie, la, lo, 1, REQUEST_REFRESH_34);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(e.getMessage());
                    }
                } else {
                    IntentUtils.startLoginActivity(this, REQUEST_BANK_CARD_LOGIN);
                }
                break;
            case R.id.iv_finance_identify:
            case R.id.tv_finance_identify:
                if (LoginController.getInstance().isLogin()) {
                    startFaceVerify();
                } else {
                    IntentUtils.startLoginActivity(this, REQUEST_FACE_VERIFY_LOGIN);
                }
                break;
            case R.id.iv_finance_person_info:
            case R.id.tv_finance_person_info:
                if (LoginController.getInstance().isLogin()) {
                    startDataModify();
                } else {
                    IntentUtils.startLoginActivity(this, REQUEST_DATA_MODIFY_LOGIN);
                }
                break;
            case R.id.iv_finance_my_loan:
            case R.id.tv_finance_my_loan:
                if (LoginController.getInstance().isLogin()) {
                    startMyLoan();
                } else {
                    IntentUtils.startLoginActivity(this, REQUEST_MY_LOAN_LOGIN);
                }
                break;
        }
    }

    @Override
    public void toPay(String lid) {
        // When logged in, the recharge screen opens directly with this loan id and -1 as obId,
        // returning under REQUEST_PAY, which triggers a refresh on RESULT_OK.
        if (LoginController.getInstance().isLogin()) {
            String cookie = LoginController.getInstance().getLoanCookie();
            String la = LocationController.getInstance().getLa();
            String lo = LocationController.getInstance().getLo();
            LoanEPayRechargeParaEntity para = new LoanEPayRechargeParaEntity();
            try {
                para.lid = lid;
                com.bridenia.util.IntentUtils.startLoanEPayRechargeActivity(-1, para, this, cookie, la, lo, REQUEST_PAY);
            } catch (Exception e) {
                showToast(e.getMessage());
            }
        } else {
            payLid = lid;
            IntentUtils.startLoginActivity(this, REQUEST_PAY_LOGIN);
        }
    }
}
