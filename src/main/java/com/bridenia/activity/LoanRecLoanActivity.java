/*
 * Shows a list of recommended loan products fetched for the user's area and coordinates, with an
 * empty/loading view covering the list until data arrives. onCreate builds the views and issues
 * the request, and onRsp either fills the list or switches the empty view to an error state whose
 * retry button re-issues the same request. Every request id goes into requestIds so that onRsp
 * handles only this screen's responses. Tapping a row opens the detail screen for that product's
 * productid, and the footer button opens a course list using the url from the latest response.
 */
package com.bridenia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseTaskActivity;
import com.bridenia.adapter.LoanRecAdapter;
import com.bridenia.app.DebugLog;
import com.bridenia.component.LoanBlankEmptyView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.component.LoanRecFooterView;
import com.bridenia.component.LoanRecHeaderView;
import com.bridenia.entity.LoanPRecLoanItemEntity;
import com.bridenia.entity.LoanRspRecLoanEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.manager.LoanController;
import com.bridenia.msglist.LoanMsgPage;
import com.bridenia.msglist.base.LoanBaseListAdapter;
import com.bridenia.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 推荐借款列表
 */
public class LoanRecLoanActivity extends LoanBaseTaskActivity {

    /**
     * Ids of every request this screen has sent, both the first one and each retry; onRsp drops
     * any response whose id is not here.
     */
    private List<Integer> requestIds = new ArrayList<>();
    /**
     * Latest response, kept even when it failed or was empty, so the footer button can still read
     * its url.
     */
    private LoanRspRecLoanEntity recLoanEntity;
    private LoanMsgPage loanMsgPage;
    private LoanBlankEmptyView emptyView;
    private LoanRecAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // ListView wraps its adapter in a HeaderViewListAdapter once header or footer views
            // are added, so it is unwrapped to reach the LoanBaseListAdapter that holds the
            // entities.
            ListAdapter adapter = loanMsgPage.getListView().getAdapter();
            if(adapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter)adapter;
                adapter = headerViewListAdapter.getWrappedAdapter();
            }
            if(adapter != null && adapter instanceof LoanBaseListAdapter ) {
                LoanBaseListAdapter loanBaseListAdapter = (LoanBaseListAdapter)adapter;
                // skip the header view
                --position;
                // Worked example: tapping the first data row gives position 1, which becomes
                // adapter index 0.
                Object o = loanBaseListAdapter.getItem(position);
                if(o instanceof LoanPRecLoanItemEntity) {
                    LoanPRecLoanItemEntity entity = (LoanPRecLoanItemEntity)o;
                    if(entity != null) {
                        String courseid = entity.productid;
                        // Rows without a productid do nothing, and a failed launch is only logged.
                        if (!TextUtils.isEmpty(courseid)) {
                            try {
                                IntentUtils.startCourseDetailActivity(LoanRecLoanActivity.this, courseid);
                            } catch (Exception e) {
                                DebugLog.error(TAG, e);
                            }
                        }
                    }
                }
            }
        }
    };

    private DialogButtonListener footerListener = new DialogButtonListener() {
        @Override
        public void btnOk(Object obj, int requestCode) {
            try {
                // With no response or no mEntity, the course list is opened with an empty url;
                // this screen then finishes so it does not stay underneath.
                String url = "";
                if(recLoanEntity != null && recLoanEntity.mEntity != null) {
                    url = recLoanEntity.mEntity.url;
                }
                IntentUtils.startCourseListActivity(LoanRecLoanActivity.this, url);
                finish();
            } catch (Exception e) {
                DebugLog.error(TAG, e);
            }
        }
    };

    /**
     * The header view must be added before the list adapter is set in onRsp, and its single row is
     * what the click listener's position decrement accounts for.
     */
    private void setupViews(){
        LoanKeZhanHeaderView mHeaderView = (LoanKeZhanHeaderView)findViewById(R.id.activity_loan_header_loan);
        mHeaderView.updateType(1);
        mHeaderView.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }
        });
        mHeaderView.setTitle(getResources().getString(R.string.myLoan_title));

        loanMsgPage = (LoanMsgPage) findViewById(R.id.activity_loan_listview);
        // Paging and pull-down are turned off, so the retry button in initErrorState is the only
        // way to reload.
        loanMsgPage.setAutoLoadMore(false);
        loanMsgPage.setEnablePullDown(false);

        // header view
        LoanRecHeaderView headerView = new LoanRecHeaderView(this);
        loanMsgPage.addHeaderView(headerView);

        // footer view
        LoanRecFooterView footerView = new LoanRecFooterView(this);
        footerView.setIItemListener(footerListener);
        // The footer goes straight onto the inner ListView, below the data rows, so it never
        // shifts the positions the click listener computes.
        loanMsgPage.getListView().addFooterView(footerView);

        loanMsgPage.getListView().setOnItemClickListener(itemClickListener);
        emptyView = (LoanBlankEmptyView)findViewById(R.id.activity_loan_emptyview_myLoan);

        // The list stays hidden and the empty view shows loading until onRsp gets a non-empty
        // result.
        loanMsgPage.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoadingState();
    }

    /**
     * Puts the empty view in its error state; a null or empty error keeps the view's default tips.
     * Its retry button returns to loading and repeats the onCreate request with the current area
     * and coordinates.
     */
    public void initErrorState(String error){
        emptyView.showErrorState();
        if(!TextUtils.isEmpty(error)) {
            emptyView.setErrorTips(error);
        }
        emptyView.setBlankListener(new LoanBlankEmptyView.BlankRefreshListener() {
            @Override
            public void btnRefresh() {
                emptyView.showLoadingState();
                String areaId = LoanController.getInstance().getAreaId();
                String lataitude = LoanController.getInstance().getLa();
                String longtitude = LoanController.getInstance().getLo();
                int requestId = ProtocolManager.getInstance().reqRecLoanListList(areaId, lataitude, longtitude, getCallBack());
                // Without recording this id, onRsp would ignore the retry's response and the view
                // would stay in loading.
                requestIds.add(requestId);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loan_activity_myloan);
        setupViews();

        String areaId = LoanController.getInstance().getAreaId();
        String lataitude = LoanController.getInstance().getLa();
        String longtitude = LoanController.getInstance().getLo();
        // Location values are read from LoanController at request time, not cached by this screen.
        int requestId = ProtocolManager.getInstance().reqRecLoanListList(areaId, lataitude, longtitude, getCallBack());
        requestIds.add(requestId);
    }

    @Override
    protected void onRsp(Object o, boolean isSucc, int errCode, int requestId, int src) {
        // Responses to requests not issued here are ignored.
        if(!requestIds.contains(requestId))
            return;
        if(o instanceof  LoanRspRecLoanEntity) {
            LoanRspRecLoanEntity entity = (LoanRspRecLoanEntity)o;
            // Stored before the success check, so the footer uses whatever the most recent
            // response held.
            recLoanEntity = entity;
            String msg = null;
            if(isSucc && entity.mEntity != null){
                if(entity.mEntity.data != null && entity.mEntity.data.size() > 0) {
                    loanMsgPage.setVisibility(View.VISIBLE);
                    emptyView.loadSucc();
                    // The first non-empty response creates and attaches the adapter; later ones,
                    // such as after a retry, only replace its list.
                    if(adapter == null){
                        adapter = new LoanRecAdapter(this, entity.mEntity.data);
                        adapter.setType(11);
                        loanMsgPage.setListAdapter(adapter);
                    } else {
                        adapter.reSetList(entity.mEntity.data);
                    }
                    loanMsgPage.completeRefresh(true);
                    // Returning here is the only path that skips initErrorState.
                    return;
                } else {
                    // A successful but empty response shows this text as the error tip.
                    msg = "没有发现任何数据~";
                    loanMsgPage.completeRefresh(true);
                }
            } else {
                // On failure msg stays null, so initErrorState keeps the default tip; the list's
                // own toast is suppressed.
                loanMsgPage.setIsShowToast(false);
                loanMsgPage.completeRefresh(false);
            }

            initErrorState(msg);
        }
    }
}
