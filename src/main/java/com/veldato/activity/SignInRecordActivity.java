/*
 * Shows the current user's sign-in records. initViews hides the list, puts the empty view into its
 * loading state and requests records for the user id from LoginController. Pull-to-refresh and the
 * error view's retry button send the same request. Each request id goes into pendingRequestIds,
 * and onResponse handles only those ids. A failure shows the error state; a success shows the
 * list, building the adapter on the first reply and replacing its data on later ones. The header
 * buttons finish with a "back" extra of "preonepage" or "homepage".
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldato.adapter.SignInRecordAdapter;
import com.veldato.activity.base.BaseNormalActivityV2;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.controller.LoginController;
import com.veldato.http.RequestManager;
import com.veldato.http.rsp.RspSignInRecordEntity;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.listener.RefreshListener;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

public class SignInRecordActivity extends BaseNormalActivityV2 {

    /**
     * Ids are added for every request and never removed, so a reply to any earlier request from
     * this screen is still accepted.
     */
    private List<Integer> pendingRequestIds = new ArrayList<Integer>();
    private KeZhanHeaderView header;
    private MsgPage recordList;
    private BlankEmptyView emptyView;

    private long userId;
    private SignInRecordAdapter recordAdapter;

    /**
     * 初始化控件
     */
    private void initViews() {

        header = (KeZhanHeaderView) findViewById(R.id.header_signin_record);
        header.updateType(3);
        header.setTitle("签到记录");
        header.setRightText("回首页");
        header.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                Intent intent = new Intent();
                intent.putExtra("back", "preonepage");
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void btnRightClick() {
                super.btnRightClick();
                Intent intent = new Intent();
                intent.putExtra("back", "homepage");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        recordList = (MsgPage) findViewById(R.id.signin_record);
        recordList.setRefreshListener(refreshListener);



        emptyView = (BlankEmptyView) findViewById(R.id.emptyview_signinrecord);
        // The list stays hidden, with the empty view showing its loading state, until the first
        // successful reply.
        recordList.setVisibility(View.GONE);
        recordList.setEmpty(14);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoadingState();

        userId = LoginController.getInstance().getUid();

        int requestId = RequestManager.getInstance().reqSignInRecord(userId, getResponseCallback());
        pendingRequestIds.add(requestId);
    }

    private void showErrorState() {
        emptyView.showErrorState();
        emptyView.setBlankListener(new BlankEmptyView.BlankListener() {
            @Override
            public void btnRefresh() {
                emptyView.showLoadingState();
                // A null view is passed, which works because this listener's onRefresh does not
                // use its argument.
                refreshListener.onRefresh(null);
            }
        });
    }

    private RefreshListener refreshListener = new RefreshListener() {

        @Override
        public void onRefresh(NLPullRefreshView view) {
            int requestId = RequestManager.getInstance().reqSignInRecord(userId, getResponseCallback());
            pendingRequestIds.add(requestId);
        }
    };

    @Override
    protected void onResponse(Object data, boolean result, int errCode,
                              int requestId, int src) {
        if (pendingRequestIds.contains(requestId)) {
            dismissLoading();

            RspSignInRecordEntity rspEntity = (RspSignInRecordEntity) data;

            // A null entity and result false are both treated as failure. completeRefresh(false)
            // ends any pull-to-refresh in progress.
            if (rspEntity == null || !result) {
                showErrorState();
                recordList.completeRefresh(false);
                return;
            }

            emptyView.loadSucc();
            recordList.setVisibility(View.VISIBLE);
            recordList.completeRefresh(true);

            // The adapter is built and attached only on the first successful reply; later
            // refreshes pass the new list through reSetList.
            if (recordAdapter == null) {
                recordAdapter = new SignInRecordAdapter(rspEntity.mListAll);
                recordAdapter.setType(11);
                recordList.setListAdapter(recordAdapter);
            } else {
                recordAdapter.reSetList(rspEntity.mListAll);
            }

            recordList.completeRefresh(result);
        }
    }

    /**
     * onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_record);

        initViews();
    }
}
