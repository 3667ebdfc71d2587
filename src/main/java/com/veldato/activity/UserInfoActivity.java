/*
 * Shows the user's profile screen: a header with name and icon, three counters that open related
 * lists, and a list of loan entries. Each info request goes out through ProtocolManager.getInfo,
 * and its sequence number is stored in seqNos. handleReceiveMsg accepts only type-202 replies
 * whose number is in that list, checks them, and posts a success or failure Message through
 * sendHandlerMessage. handleMessage2 then fills the views or shows a retry state. initData,
 * onNewIntent and onActivityResult decide when to refetch and when to reset the screen to its
 * logged-out look.
 */
package com.veldato.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.veldato.adapter.MyLoanAdapter;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.KeZhanUserHeaderView;
import com.veldato.component.ListViewTop;
import com.veldato.controller.LoginController;
import com.veldato.controller.ReportController;
import com.veldato.entity.PMyLoanEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspMyInfo;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.listener.RefreshListener;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心Activity
 */
public class UserInfoActivity extends BaseNormalActivity implements View.OnClickListener {

    /**
     * What-codes that handleReceiveMsg posts and handleMessage2 switches on; the two values must
     * stay distinct.
     */
    private final int successWhat = 0x100;
    private final int failWhat = 0x101;

    private KeZhanUserHeaderView headerView;

    private TextView focusText;
    private TextView applyText;
    private TextView commentText;

    private MsgPage msgPage;
    private BlankEmptyView emptyView;

    private ArrayList<PMyLoanEntity> loanList;
    /**
     * Sequence numbers of the getInfo requests this screen has sent. A reply is used only if its
     * seqNo appears here, so every new request must add its number.
     */
    private List<Integer> seqNos = new ArrayList<Integer>();

    private MyLoanAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_userinfo);
        // Subscribes to message type 202, the type handleReceiveMsg filters on. Registration comes
        // before initViews because initViews calls initData, which may already send a request.
        this.registerMsgReceiver(202);

        this.initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Refetches or resets the screen when the activity is reused with a new intent. The views
        // already exist from onCreate, so initData can safely write to them.
        this.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportController.getInstance().onPageShow("pmy");
    }

    private void initViews() {
        headerView = (KeZhanUserHeaderView) this.findViewById(R.id.header_userInfo);
        headerView.setBtnClickListener(new KeZhanUserHeaderView.UserHeaderClickListener() {

            @Override
            public void btnIconClick() {
                // The edit-info screen opens only when the user is logged in and login info
                // exists. Otherwise login starts with request 800, and an OK result sends a fresh
                // getInfo(true).
                if(LoginController.getInstance().isLogin() && LoginController.getInstance().getLoginInfo() != null) {
                    IntentUtils.startModifyInfoActivity(UserInfoActivity.this, 700);
                }
                else {
                    IntentUtils.startLoginActivity(UserInfoActivity.this, 800);
                }
            }

            @Override
            public void btnRightClick() {
                // Request 900 is matched in onActivityResult, where an OK result reruns initData
                // so changes made in settings show up.
                IntentUtils.startSettingActivity(UserInfoActivity.this, 900);
            }
        });

        focusText = (TextView) this.findViewById(R.id.textView_userInfo_focus);
        focusText.setOnClickListener(this);

        applyText = (TextView) this.findViewById(R.id.textView_userInfo_apply);
        applyText.setOnClickListener(this);

        commentText = (TextView) this.findViewById(R.id.textView_userInfo_comment);
        commentText.setOnClickListener(this);

        msgPage = (MsgPage) this.findViewById(R.id.msgpage_userInfo);

        ListViewTop listHeaderTop = new ListViewTop(this);
        listHeaderTop.setType(2);
        msgPage.addHeaderView(listHeaderTop);

        ListViewTop listFooterTop = new ListViewTop(this);
        listFooterTop.setType(1);
        msgPage.addFooterView(listFooterTop);

        msgPage.setRefreshListener(refreshListener);
        // The pull-down gesture is turned off even though refreshListener is attached.
        msgPage.setEnablePullDown(false);
        msgPage.setEmpty(4);

        emptyView = (BlankEmptyView) this.findViewById(R.id.emptyview_userInfo);

        // Starts with the list hidden and the blank view loading. handleMessage2 reverses this on
        // success, and initData sets visibility again depending on login state.
        msgPage.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoadingState();

        // Must run last, after every view field is assigned, because initData writes to msgPage,
        // emptyView, headerView and the three counters.
        this.initData();
    }

    /**
     * Formats each count into its own string resource and sets it on the matching counter; for
     * example, a focusCount of 3 gives the focus template with 3 filled in.
     */
    private void showTabCounts(int focusCount, int applyCount, int commentCount) {
        String focusStr = getResources().getString(R.string.userinfo_focus_str, focusCount);
        String applyStr = getResources().getString(R.string.userinfo_enroll_str, applyCount);
        String commentStr = getResources().getString(R.string.userinfo_comment_str, commentCount);

        focusText.setText(focusStr);
        applyText.setText(applyStr);
        commentText.setText(commentStr);
    }

    /**
     * Switches the blank view to its error state and installs a retry handler. Retry sends
     * getInfo(false) and records the new seqNo, so the reply still passes the filter in
     * handleReceiveMsg.
     */
    private void showLoadError() {
        emptyView.showErrorState();

        emptyView.setBlankListener(new BlankEmptyView.BlankListener() {

            @Override
            public void btnRefresh() {
                emptyView.showLoadingState();

                int seqNo = ProtocolManager.getInstance().getInfo(false);
                seqNos.add(seqNo);
            }
        });
    }

    /**
     * A list refresh sends getInfo(false) and records its seqNo like every other request;
     * bottomClick only logs.
     */
    private RefreshListener refreshListener = new RefreshListener() {

        @Override
        public void onRefresh(NLPullRefreshView nlPullRefreshView) {
            int seqNo = ProtocolManager.getInstance().getInfo(false);
            seqNos.add(seqNo);
            Logger.debug(className, "[onRefresh]...seqNo:" + seqNo);
        }

        @Override
        public void bottomClick(int itemId) {
            Logger.debug(className, "[bottomClick]...");
        }
    };

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);

        // For successWhat with isSucc false, the break inside the if is skipped and control runs
        // into the failWhat block, so both paths end in showLoadError.
        switch (msg.what) {
            case successWhat: {
                RspMyInfo entity = (RspMyInfo) msg.obj;

                if(entity.isSucc) {
                    emptyView.loadSucc();
                    msgPage.setVisibility(View.VISIBLE);

                    String username = entity.mEntity.user.username;
                    String headPic = entity.mEntity.user.head_pic;
                    headerView.setUserName(username);
                    headerView.setIcon(headPic, className);

                    loanList = entity.mEntity.loan;
                    // The focus counter is the sum of course and school follows; for example, 2
                    // course follows and 5 school follows show 7.
                    int focusCount = entity.mEntity.user.course_focus + entity.mEntity.user.school_focus;
                    this.showTabCounts(focusCount, entity.mEntity.user.course_order, entity.mEntity.comment_total);

                    // The adapter is created and bound to msgPage once. Later replies only swap
                    // its list through reSetList.
                    if(adapter == null) {
                        adapter = new MyLoanAdapter(loanList);
                        adapter.setType(11);
                        msgPage.setListAdapter(adapter);
                    }
                    else {
                        adapter.reSetList(loanList);
                    }
                    break;
                }
            }
            // an unsuccessful response falls through to the error state
            case failWhat: {
                this.showLoadError();
            }
        }
    }

    @Override
    public void handleReceiveMsg(int msgType, int seqNo, Object obj) {
        // Drops any message that is not type 202, any seqNo this screen did not request, and any
        // payload that is not an RspMyInfo.
        if(msgType == 202) {
            if(seqNos.contains(seqNo)) {
                if(obj instanceof RspMyInfo) {
                    Message msg;

                    RspMyInfo rspMyInfo = (RspMyInfo) obj;
                    Logger.debug(className, "[handleReceiveMsg]succ:" + rspMyInfo.isSucc);
                    // A reply without success or without entity, user or loan list becomes
                    // failWhat. That lets the success branch of handleMessage2 read mEntity.user
                    // and mEntity.loan with no further checks.
                    if(rspMyInfo == null || !rspMyInfo.isSucc || rspMyInfo.mEntity == null || rspMyInfo.mEntity.user == null || rspMyInfo.mEntity.loan == null) {
                        msg = Message.obtain();
                        msg.what = failWhat;
                    }
                    else {
                        msg = Message.obtain();
                        msg.what = successWhat;
                        msg.obj = rspMyInfo;
                    }
                    // The view updates are left to handleMessage2, which receives this message.
                    this.sendHandlerMessage(msg);
                }
            }
        }
    }


    /**
     * When logged in, hides both views except the blank one and requests info with true; the reply
     * drives the rest. When logged out, hides both views and shows a placeholder name, the default
     * icon and counter labels without numbers, and sends no request.
     */
    public void initData() {
        if(LoginController.getInstance().isLogin()) {
            msgPage.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            int seqNo = ProtocolManager.getInstance().getInfo(true);
            seqNos.add(seqNo);
        }
        else {
            msgPage.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);

            String loginStr = getResources().getString(R.string.clickLogin);

            Drawable drawable = getResources().getDrawable(R.drawable.mycenter_photo);

            headerView.setUserName(loginStr);
            headerView.setIcon(drawable);

            String focusStr = getResources().getString(R.string.userInfo_focus);
            String applyStr = getResources().getString(R.string.userInfo_apply);
            String commentStr = getResources().getString(R.string.userInfo_comment);

            focusText.setText(focusStr);
            applyText.setText(applyStr);
            commentText.setText(commentStr);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes map to refresh actions: 900 reruns initData, 700 and 600 send
        // getInfo(false), and 800 sends getInfo(true). Code 601 reruns initData only when the
        // result carries key_public true. All codes except 601 act only on RESULT_OK.
        if(requestCode == 900 && resultCode == Activity.RESULT_OK) {
            initData();
        }
        else if(requestCode == 700 && resultCode == Activity.RESULT_OK) {
            int seqNo = ProtocolManager.getInstance().getInfo(false);
            seqNos.add(seqNo);

            // Shows the new head picture at once from the result extra, before the getInfo reply
            // arrives.
            if(data != null) {
                String url = data.getStringExtra(ModifyInfoActivity.KEY_HEAD_PIC);
                headerView.setIcon(url, className);
            }
        }
        else if(requestCode == 800 && resultCode == Activity.RESULT_OK) {
            int seqNo = ProtocolManager.getInstance().getInfo(true);
            seqNos.add(seqNo);
        }
        else if(requestCode == 600 && resultCode == Activity.RESULT_OK) {
            int seqNo = ProtocolManager.getInstance().getInfo(false);
            seqNos.add(seqNo);
        }
        else if(requestCode == 601 && data != null) {
            boolean isload = data.getBooleanExtra("key_public", false);
            Logger.debug(className, "[onActivityResult] isLoad:" + isload);
            if(isload) {
                initData();
            }
        }

    }

    @Override public void onClick(View v) {
        // Each counter opens its list when the user is logged in. Otherwise login starts with a
        // code that onActivityResult refreshes on: 600 for follows, 800 for applications, 601 for
        // comments.
        if(v == focusText) {
            //我的课程收藏
            if(LoginController.getInstance().isLogin()) {
                IntentUtils.startMyFavActivity(this);
            }
            else {
                //登陆
                IntentUtils.startLoginActivity(this, 600);
            }
        }
        else if(v == applyText) {
            //我的报名
            if(LoginController.getInstance().isLogin()) {
                IntentUtils.startMyApplyInfoActivity(this);
            }
            else {
                //登陆
                IntentUtils.startLoginActivity(this, 800);
            }
        }
        else if(v == commentText) {
            //我的评价
            if(LoginController.getInstance().isLogin()) {
                IntentUtils.startMyCommentActivity(this);
            }
            else {
                //登陆
                IntentUtils.startLoginActivity(this, 601);
            }
        }
    }

}
