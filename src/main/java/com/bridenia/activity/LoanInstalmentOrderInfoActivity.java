/*
 * Loads one loan's detail by the id passed in the intent and shows it as a list: a header with
 * contract, course and pay actions, one row per bill, and a footer with the apply time. Every
 * detail request id goes into requestIds, so onRsp handles only responses to requests made here. A
 * response flagged need_sure_loan opens the credit confirmation screen instead of drawing the
 * list. Returning from recharge, bind card or credit confirmation sends the detail request again.
 * A pay flow that ends the right way returns RESULT_OK with 10 under "key_public" and closes this
 * screen.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.dalbevio.R;
import com.bridenia.activity.dialog.InstalmentOrderDialog;
import com.bridenia.activity.dialog.SingleConfirmDialog;
import com.bridenia.activity.base.LoanBaseTaskActivity;
import com.bridenia.adapter.LoanInstalmentOrderAdapter;
import com.bridenia.app.DebugLog;
import com.bridenia.component.LoanBlankEmptyView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.entity.LoanEPayRechargeParaEntity;
import com.bridenia.entity.LoanPDetailBillItemEntity;
import com.bridenia.entity.LoanPDetailCourseItemEntity;
import com.bridenia.entity.LoanPDetailEntity;
import com.bridenia.entity.LoanPDetailLoanInfoEntity;
import com.bridenia.entity.LoanPInstalmentOrderInfoEntity;
import com.bridenia.entity.LoanVPayResultEntity;
import com.bridenia.entity.ToggleEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspMyLoanDetailEntityV2;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.manager.LoanController;
import com.bridenia.msglist.itemview.LoanOrderDetailHeaderView;
import com.bridenia.msglist.itemview.LoanOrderDetailTimeItemView;
import com.bridenia.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class LoanInstalmentOrderInfoActivity extends LoanBaseTaskActivity implements View.OnClickListener{

    /**头部title*/
    private LoanKeZhanHeaderView headerView;
    /**
     * Covers the list while loading and on error; loadSucc is called on it before the detail is
     * drawn, and its refresh button sends the detail request again.
     */
    private LoanBlankEmptyView blankView;
    /**课程账单ListView*/
    private ListView listView;
    /**请求ID*/
    private List<Integer> requestIds = new ArrayList<>();
    /**分期订单列表*/
    private ArrayList<LoanPInstalmentOrderInfoEntity> instalmentOrders = new ArrayList<>();
    /**头部附加信息(可扩展)*/
    private ArrayList<ToggleEntity> extraItems = new ArrayList<>();
    /**分期订单LISTVIEW适配器*/
    private LoanInstalmentOrderAdapter billAdapter;
    /**订单详情ENTITY*/
    private LoanPDetailEntity loanDetail;
    /**订单对话框*/
    private InstalmentOrderDialog orderDialog;
    /**分期ID*/
    private String loanId;
    /**等待中对话框*/
    private SingleConfirmDialog waitDialog;
    /**头部*/
    private LoanOrderDetailHeaderView detailHeaderView;

    /**
     * Footer row with the apply time; it is created and added once, then only its text is updated.
     */
    private LoanOrderDetailTimeItemView timeItemView;
    /**请求ePay*/
    private final int requestPayCode = 0x100;
    /**ePay结果页*/
    private final int requestPayResultCode = 0x101;
    /**请求绑卡*/
    private final int requestBindCardCode   = 0x102;
    /**请求充值*/
    private final int requestRechargeCode   = 0x103;
    /**确认授信*/
    private final int requestApplyCfgCode   = 0x105;

    /**
     * Must run before the first request in onCreate, because that request uses loanId; the same
     * intent is then passed to the inherited filterIntentInfo.
     */
    private void initIntentExtras() {
        Intent intent = getIntent();
        loanId = intent.getStringExtra("key_public");
        filterIntentInfo(intent);
    }

    /**
     * 展示分期订单详情
     * @param detail    订单详情
     */
    private void showOrderDetail(final LoanPDetailEntity detail) {
        LoanPDetailCourseItemEntity    courseItem   = detail.course;
        // loan_info must be non-null here: its apply_time is read further down with no null check.
        LoanPDetailLoanInfoEntity       loanInfo    = detail.loan_info;
        List<LoanPDetailBillItemEntity> list        = detail.loan_bill;

        // The header is created and added only on the first call, so later responses from a
        // refresh or a reload do not stack extra headers; later calls only reset its content
        // through setInfo.
        if(detailHeaderView == null) {
            detailHeaderView = new LoanOrderDetailHeaderView(this);
            detailHeaderView.setListener(new DialogButtonListener() {
                @Override
                public void btnOk(Object data, int type) {
                    if(data instanceof LoanPDetailEntity) {
                        LoanPDetailEntity entity = (LoanPDetailEntity)data;
                        if(type == 1) {
                            String jumpUrl = entity.loan_info.contract;
                            if(!TextUtils.isEmpty(jumpUrl)) {
                                IntentUtils.startSysBrowserActivity(LoanInstalmentOrderInfoActivity.this, jumpUrl);
                                if(DebugLog.debugEnabled) {
                                    DebugLog.debug(TAG, "[onClick] jumpUrl:" + jumpUrl);
                                }
                            }
                        } else if( type == 2) {
                            if(DebugLog.debugEnabled) {
                                DebugLog.debug(TAG, "[onClick] course detail...");
                            }
                            // startActivity throws if no activity in that package handles the
                            // action; the catch only logs it, so the tap does nothing visible.
                            try {
                                Intent intentCourseDetail = new Intent();
                                intentCourseDetail.setAction("com.dalbevio.action.detail.course");
                                intentCourseDetail.setPackage("com.dalbevio");
                                // The course id is read from the loanDetail field, not from the
                                // callback data; without a course id the intent is sent with no
                                // "key_public" extra.
                                if(loanDetail != null) {
                                    if(loanDetail.course != null) {
                                        String loanIdCourseId = loanDetail.course.id;
                                        if(!TextUtils.isEmpty(loanIdCourseId)) {
                                            intentCourseDetail.putExtra("key_public",loanIdCourseId);
                                        }
                                    }
                                }
                                startActivity(intentCourseDetail);
                            } catch (Exception e) {
                                DebugLog.error(TAG,e);
                            }
                        } else if(type == 3) {
                            if(entity.loan_info != null) {
                                // Called on loan_info before startEPayRecharge, which then reads
                                // its lid and resource.
                                entity.loan_info.buildLoanEPayBillEntity();
                                startEPayRecharge(entity);
                            }
                        }
                    }
                }
            });
            // The header is added on the first call, before setAdapter runs at the end of that
            // same call, which older ListView versions require.
            listView.addHeaderView(detailHeaderView);
        }
        if(timeItemView == null) {
            timeItemView = new LoanOrderDetailTimeItemView(this);
            listView.addFooterView(timeItemView);
        }
        detailHeaderView.setInfo(detail);
        String timeContent = getString(R.string.loan_instalment_order_applytime,loanInfo.apply_time);
        timeItemView.updateInfo(timeContent,null);

        // A non-empty bill list shows the list header; a null or empty one hides it and falls back
        // to an empty adapter.
        if(list != null && list.size() > 0) {
            if( detailHeaderView != null ) {
                detailHeaderView.showListHeader(true);
            }
            if(billAdapter != null ) {
                // Once the adapter exists, its rows are replaced and the method returns, so
                // setAdapter at the end runs only on the first call.
                billAdapter.reSetList(list);
                return;
            }else {
                billAdapter = new LoanInstalmentOrderAdapter(list);
                billAdapter.setType(11);
                billAdapter.setListener(new DialogButtonListener() {
                    @Override
                    public void btnOk(Object data, int type) {
                        // Bill row callback: type 1 starts a recharge for the whole loan, any
                        // other type toggles the row through reSetFlag. The detail used is the one
                        // from the call that built the adapter, because later calls keep this
                        // listener.
                        LoanPDetailBillItemEntity item = (LoanPDetailBillItemEntity)data;
                        if(type == 1) {
                            startEPayRecharge(detail);
                        } else {
                            billAdapter.reSetFlag(item);
                        }
                    }
                });
            }
        } else {
            if( detailHeaderView != null ) {
                detailHeaderView.showListHeader(false);
            }
            // An empty adapter is still set so that the header and footer are shown.
            ArrayList<LoanPDetailBillItemEntity> templist = new ArrayList<>();
            if (billAdapter != null) {
                billAdapter.reSetList(templist);
                return;
            } else {
                billAdapter = new LoanInstalmentOrderAdapter(templist);
                billAdapter.setType(11);
            }
        }
        listView.setAdapter(billAdapter);
    }

    /**
     * 展示错误信息
     * @param msg  错误信息
     */
    private void showErrorState(String msg) {
        blankView.showErrorState();
        blankView.setErrorTips(msg);
        // The refresh listener is replaced on each error; a tap shows loading and sends the detail
        // request again with the current loanId.
        blankView.setBlankListener(new LoanBlankEmptyView.BlankRefreshListener() {
            @Override
            public void btnRefresh() {
                blankView.showLoadingState();
                String tempLoadId  = loanId;
                int handId = ProtocolManager.getInstance().getLoanMyLoanDetailInfo(tempLoadId,getCallBack());
                // The new id is recorded so that onRsp accepts the retry's response.
                requestIds.add(handId);
            }
        });
    }

    private void initViews() {
        headerView = (LoanKeZhanHeaderView)findViewById(R.id.loan_intalment_order_info_header);
        headerView.setTitle(getString(R.string.loan_instalment_order_title));
        headerView.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                // Closes the screen without calling setResult, so the caller gets RESULT_CANCELED.
                super.btnLeftClick();
                finish();
            }
        });

        listView = (ListView)findViewById(R.id.loan_instalment_order_info_listview);
        blankView = (LoanBlankEmptyView)findViewById(R.id.loan_emptyview_instalmentorder);
    }

    /**
     * ePay充值
     */
    private void startEPayRecharge(LoanPDetailEntity detailEntity) {
        // Nothing happens when loan_info is null; a course that is missing gives a null cid.
        if(detailEntity.loan_info != null) {
            String cookie = LoanController.getInstance().getCookieInfo();
            String la = LoanController.getInstance().getLa();
            String lo = LoanController.getInstance().getLo();
            try {
                LoanEPayRechargeParaEntity paraEntity = new LoanEPayRechargeParaEntity();
                paraEntity.lid = detailEntity.loan_info.lid;
                paraEntity.cid = detailEntity.course != null ? detailEntity.course.id : null;
                // The recharge screen reports back with requestRechargeCode, which makes
                // onActivityResult reload the detail.
                IntentUtils.startLoanEPayRechargeActivity(detailEntity.loan_info.resource,paraEntity,this,cookie,la,lo,requestRechargeCode);
            } catch (Exception e) {
                DebugLog.error(TAG,e);
                // Any failure while building or starting the recharge is logged and its message is
                // shown as a toast.
                showToast(e.getMessage());
            }
        }
    }

    /**
     * 清除对话框
     */
    private void dismissOrderDialog() {
        if(orderDialog != null) {
            orderDialog .dismiss();
            orderDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if(resultCode != RESULT_OK) {
            return;
        }
        // It stays null unless a case breaks out of the switch; every other path returns, so the
        // code after the switch always has an intent.
        Intent intentResult = null;
        switch(requestCode) {
            case requestPayCode:        //支付
                // A non-WeChat pay result first opens the pay result page and waits for its
                // answer; a WeChat result finishes at once. A null result returns without action.
                LoanVPayResultEntity resultEntity = (LoanVPayResultEntity)data.getSerializableExtra("key_public");
                if(resultEntity != null) {
                    if(!resultEntity.isWeChat) {
                       IntentUtils.startLoanPayResultActivity(this,resultEntity,requestPayResultCode);
                       return;
                    } else {
                        intentResult = new Intent();
                    }
                    break;
                }

                return;
            case requestPayResultCode: //支付结果
               // Only button type 10 finishes this screen; any other value, including the default
               // 0 when the extra is missing, returns.
               int buttonType = data.getIntExtra("key_public",0);
               if(buttonType == 10) {
                    intentResult = new Intent();
                    break;
               }
                return;
            // After binding a card, confirming credit or recharging, the detail is requested again
            // so the list shows the new state.
            case requestBindCardCode:
            case requestApplyCfgCode:   //再申请(授信)
            case requestRechargeCode:   //充值
                int requestId = ProtocolManager.getInstance().getLoanMyLoanDetailInfo(loanId,getCallBack());
                requestIds.add(requestId);
                return;
            default:
                return;
        }

        // The caller receives 10 under "key_public" together with RESULT_OK.
        intentResult.putExtra("key_public",10);
        setResult(RESULT_OK,intentResult);
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_activity_instalment_order_layout);
        initIntentExtras();
        initViews();
        // The blank view stays in loading until onRsp shows either the list or an error.
        blankView.setVisibility(View.VISIBLE);
        blankView.showLoadingState();
        int handId = ProtocolManager.getInstance().getLoanMyLoanDetailInfo(loanId,getCallBack());
        requestIds.add(handId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed and set to null so they do not outlive the activity.
        dismissWaitDialog();
        dismissOrderDialog();
    }

    /**
     * 释放等待框
     */
    private void dismissWaitDialog() {
        if(waitDialog != null) {
            waitDialog .dismiss();
            waitDialog = null;
        }
    }

    @Override
    protected void onRsp(Object object, boolean success, int errCode, int requestId, int src) {
        // Responses whose id was never recorded here are ignored, and so are responses that are
        // not a detail response.
        if(requestIds.contains(requestId)){
            hideLoadingDialog();
            if(object instanceof LoanRspMyLoanDetailEntityV2) {
                LoanRspMyLoanDetailEntityV2 rspResult = (LoanRspMyLoanDetailEntityV2)object;
                if(success && rspResult != null && rspResult.mEntity != null) {
                    loanDetail = rspResult.mEntity;
                    //是否需要重新授信
                    if(loanDetail.need_sure_loan) {
                        // The list is not drawn in this case; the confirmation screen returns with
                        // requestApplyCfgCode, which reloads the detail.
                        IntentUtils.startLoanApplyCfgTransActivity(this,loanDetail.loan_info.lid,requestApplyCfgCode);
                    } else {      //展示订单详情
                        blankView.loadSucc();
                        showOrderDetail(rspResult.mEntity);
                    }
                } else {
                    // On failure the server's msg is shown if it is non-empty, otherwise the
                    // generic request failure text.
                    Resources res = getResources();
                    String defaultErrorStr = res.getString(R.string.loan_common_req_failure);
                        String strRealError = defaultErrorStr;
                        if(!TextUtils.isEmpty(rspResult.msg)) {
                            strRealError = rspResult.msg;
                        }
                        showErrorState(strRealError);
                }
            }
        }
    }
}
