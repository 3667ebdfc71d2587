/*
 * Shows a school's introduction in a list. onCreate sends an info request through RequestManager
 * with this page's response callback and records its id. onResponse handles only recorded ids and
 * shows either the error state or rows built by SchoolInfoAdapter.buildList. The error state
 * installs a retry that sends a new request and records its id. The title bar is opaque from the
 * start, and the scroll and refresh listeners do no loading of their own.
 */
package com.veldato.activity;

import android.os.Bundle;
import android.view.View;

import com.veldato.adapter.SchoolInfoAdapter;
import com.veldato.activity.base.BaseNormalActivityV2;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.ItemViewLine;
import com.veldato.component.KeZhanDetailHeaderView;
import com.veldato.http.RequestManager;
import com.veldato.http.rsp.RspSchoolInfoEntity;
import com.veldato.util.Logger;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.listener.PageScrollListener;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.msglist.base.ListItem;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:机构简介
 */
public class SchoolInfoActivity extends BaseNormalActivityV2 {

    private MsgPage msgPage;
    private String schoolId;
    private SchoolInfoAdapter adapter;
    private BlankEmptyView emptyView;
    /**
     * Holds the ids of info requests sent by this page. onResponse ignores any reply whose id is
     * not listed here.
     */
    private List<Integer> requestIds = new ArrayList<Integer>();
    private KeZhanDetailHeaderView headerView;
    private void initExtras() {
        schoolId = getIntent().getStringExtra("key_public");
        Logger.debug(className, "[initExtras] sid:" + schoolId);
    }

    private void initViews() {
        headerView = (KeZhanDetailHeaderView) findViewById(R.id.mheader);
        headerView.setBtnClickListener(new KeZhanDetailHeaderView.KeZhanDetailHeaderListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }
        });

        // The title bar is fully opaque with the share icon hidden. This page does not fade the
        // bar, because its scroll listener does nothing.
        headerView.setAlpha(255);
        headerView.hideShareIcon();
        String title = getResources().getString(R.string.school_info_title);
        headerView.setTile(title);

        msgPage = (MsgPage) findViewById(R.id.msgpage);
        // Pull-down is off and auto load-more is on, but refreshListener only ends the refresh, so
        // no extra data is ever fetched.
        msgPage.setEnablePullDown(false);
        msgPage.setAutoLoadMore(true);
        msgPage.setIScrollListener(scrollListener);
        msgPage.setRefreshListener(refreshListener);
        ItemViewLine tlLine = new ItemViewLine(this);
        msgPage.addHeaderView(tlLine);
        ItemViewLine blLine = new ItemViewLine(this);
        blLine.updateColor(100);
        msgPage.addFooterView(blLine);
        msgPage.setListAdapter(null);
        emptyView = (BlankEmptyView) findViewById(R.id.blankempty);
        emptyView.setVisibility(View.VISIBLE);
        msgPage.setVisibility(View.GONE);
        emptyView.showLoadingState();

    }

    /**
     * Shows the error view and replaces its retry listener. Each retry sends a new info request
     * and records its id so the reply is accepted.
     */
    private void showErrorState(){
        emptyView.showErrorState();
        emptyView.setBlankListener(new BlankEmptyView.BlankListener() {
            @Override
            public void btnRefresh() {
                emptyView.showLoadingState();
                int req = RequestManager.getInstance().reqSchoolInfo(true,getResponseCallback(),schoolId);
                requestIds.add(req);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_info_layout);
        initExtras();
        initViews();
        int reqId = RequestManager.getInstance().reqSchoolInfo(true,getResponseCallback(),schoolId);
        requestIds.add(reqId);
    }

    @Override
    protected void onResponse(Object msg, boolean isSucc, int errCode, int requestId, int src) {
        // A transport failure (isSucc false) and a server reply that is unsuccessful or has no
        // entity both lead to the error state. On success, the first reply creates and attaches
        // the adapter, and later replies swap rows with reSetList. The list is then shown and the
        // empty view is marked loaded.
        if(requestIds.contains(requestId)) {
            if(!isSucc) {
                showErrorState();
                return;
            }
            RspSchoolInfoEntity rspEntity = (RspSchoolInfoEntity)msg;
            if(msg == null || !rspEntity.isSucc || rspEntity.mEntity == null){
                showErrorState();
            }else{
                if(adapter == null) {
                    ArrayList<ListItem> retList = SchoolInfoAdapter.buildList(rspEntity.mEntity);
                    adapter = new SchoolInfoAdapter(retList, 3, this);
                    adapter.setType(11);
                    msgPage.setListAdapter(adapter);
                }else{
                    ArrayList<ListItem> retList = SchoolInfoAdapter.buildList(rspEntity.mEntity);
                    adapter.reSetList(retList);
                }
                msgPage.setVisibility(View.VISIBLE);
                emptyView.loadSucc();
            }
            Logger.debug(className,"[handleRsp] rspEntity:"+rspEntity);
        }

    }

    private PageScrollListener scrollListener = new PageScrollListener() {
        @Override
        public void onPageScroll(int yScroll) {
        }
    };

    private RefreshListener refreshListener = new RefreshListener() {
        // A pull refresh is ended at once as successful, and no new request is sent.
        @Override
        public void onRefresh(NLPullRefreshView view) {
            msgPage.completeRefresh(true);
        }
    };
}
