/*
 * Shows a paged list of pay detail records: page 1 is requested on creation, on pull-to-refresh
 * and from the error view's retry button, and the next page is requested when the list's bottom
 * item is clicked. Each request id is stored in pendingRequests together with its action, and
 * onResponse uses that action to reset or append the adapter's rows. The adapter is created by the
 * first successful response and holds the page flag that load-more reads. On failure a toast is
 * shown, and the error view appears only when no rows exist yet.
 */
package com.bridenia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalbevio.R;
import com.bridenia.adapter.LoanPayDetailAdapter;
import com.bridenia.activity.base.LoanBaseNormalActivity;
import com.bridenia.component.LoanBlankEmptyView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.entity.PPageEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspLoanPayDetailEntity;
import com.bridenia.util.PageUtil;
import com.bridenia.msglist.LoanMsgPage;
import com.bridenia.msglist.LoanNLPullRefreshView;
import com.veldato.msglist.PageAction;
import com.bridenia.msglist.listener.LoanRefreshListener;
import com.bridenia.msglist.PageHelper;

import java.util.HashMap;
import java.util.Map;

public class LoanPayDetailActivity extends LoanBaseNormalActivity {

    /**
     * Maps each issued request id to the action that produced it; onResponse ignores ids not found
     * here, so every request must be registered right after it is sent.
     */
    private Map<Integer, PageAction> pendingRequests  = new HashMap<Integer, PageAction>();
    private LoanMsgPage msgPage;
    private LoanKeZhanHeaderView headerView;
    private LoanPayDetailAdapter orderAdapter;
    private LoanBlankEmptyView emptyView;

    /**
     * Set by pull-to-refresh so that the next accepted response ends the refresh; this is not tied
     * to the refresh's own request id.
     */
    private boolean refreshing;

    @Override
    protected void onCreate(Bundle arguments) {
        super.onCreate(arguments);

        setContentView(R.layout.loan_activity_pay_detail);

        initViews();
        int reqId = ProtocolManager.getInstance().reqLoanPayDetail(1, getResponseCallback());
        pendingRequests.put(reqId, PageAction.TYPE_REFRESH);
    }

    private void initViews() {
        headerView = (LoanKeZhanHeaderView) findViewById(R.id.loan_pay_detail_header);
        headerView.updateType(1);
        headerView.setTitle(R.string.loan_pay_detail_title);
        headerView.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }
        });

        msgPage = (LoanMsgPage) findViewById(R.id.loan_pay_msgPage);
        msgPage.setRefreshListener(refreshListener);
        msgPage.setEmpty(1);

        emptyView = (LoanBlankEmptyView)findViewById(R.id.loan_pay_detail_empty);
        emptyView.showLoadingState();
    }

    private void showEmptyState(){
        emptyView.showErrorState();
        // Retry repeats the initial page-1 request, and a new listener is attached on each
        // failure.
        emptyView.setBlankListener(new LoanBlankEmptyView.BlankRefreshListener() {
            @Override
            public void btnRefresh() {
                emptyView.showLoadingState();
                int reqId = ProtocolManager.getInstance().reqLoanPayDetail(1, getResponseCallback());
                pendingRequests.put(reqId, PageAction.TYPE_REFRESH);
            }
        });
    }

    private LoanRefreshListener refreshListener = new LoanRefreshListener() {

        @Override
        public void bottomClick(int index) {
            super.bottomClick(index);
            msgPage.updateState(1);

            // orderAdapter is only assigned in onResponse, so this needs a successful response to
            // have arrived before the bottom item is clicked.
            PPageEntity pageEntity = orderAdapter.getPageFlag();
            int nextPage = PageHelper.getNextPage(pageEntity);

            int reqId = ProtocolManager.getInstance().reqLoanPayDetail(nextPage, getResponseCallback());
            pendingRequests.put(reqId, PageAction.TYPE_LOAD_MORE);
        }

        @Override
        public void onRefresh(LoanNLPullRefreshView refreshView) {
            super.onRefresh(refreshView);
            refreshing = true;

            int reqId = ProtocolManager.getInstance().reqLoanPayDetail(1, getResponseCallback());
            pendingRequests.put(reqId, PageAction.TYPE_REFRESH);
        }
    };


    @Override
    protected void onResponse(Object obj, boolean rlt, int errCode, int reqid, int src) {
        // Responses to requests this activity did not issue, or of another entity type, are
        // dropped before any UI state changes.
        if (!pendingRequests.containsKey(reqid))
            return;

        if (!(obj instanceof LoanRspLoanPayDetailEntity))
            return;

        if (refreshing) {
            msgPage.completeRefresh(rlt);
            refreshing = false;
        }

        LoanRspLoanPayDetailEntity rsp = (LoanRspLoanPayDetailEntity) obj;
        PageAction action = pendingRequests.get(reqid);

        if (rsp != null && rlt && rsp.mEntity != null) {
            msgPage.setVisibility(View.VISIBLE);
            emptyView.loadSucc();
            if (orderAdapter == null) {
                // A missing or empty order list still creates an adapter, given null, so that
                // later refreshes and appends have a target.
                if(rsp.mEntity.order != null && rsp.mEntity.order.size() > 0)
                    orderAdapter = new LoanPayDetailAdapter(rsp.mEntity.order);
                else
                    orderAdapter = new LoanPayDetailAdapter(null);

                msgPage.setListAdapter(orderAdapter);
            } else {
                if (action == PageAction.TYPE_REFRESH)
                    orderAdapter.reSetList(rsp.mEntity.order);
                else if (action == PageAction.TYPE_LOAD_MORE) {
                    orderAdapter.appendList(rsp.mEntity.order);
                }
            }

            orderAdapter.updatePageFlag(PageUtil.getPage(rsp.mEntity.limit));

            // With limit.pagesize 20, an adapter holding 20 or more rows gets type 10 and one
            // holding 15 gets type 11; a missing limit always gives 11.
            if(rsp.mEntity.limit != null && orderAdapter.getCount() >= rsp.mEntity.limit.pagesize){
                orderAdapter.setType(10);
            }else
                orderAdapter.setType(11);

        } else {
            // Default toast text, replaced by the server's msg when that is non-empty.
            String msg = "拉取数据失败！";
            if (rsp != null && !TextUtils.isEmpty(rsp.msg))
                msg = rsp.msg;

            showToast(msg);

            // Rows that are already shown are kept and only the list state changes.
            if (orderAdapter != null && orderAdapter.getCount() > 0){
                msgPage.updateState(5);
            }else{
                showEmptyState();
            }
        }
    }

}
