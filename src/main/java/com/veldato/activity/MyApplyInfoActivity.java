/*
 * Shows the user's enrolments and auditions in two tabs that share one pull-to-refresh list page
 * and one blank view for loading and error states. Each server request is started through
 * ProtocolManager, and its id is kept in requestIds. Replies reach handleReceiveMsg, which drops
 * any reply whose id is not pending and posts the rest as handler messages to handleMessage2.
 * handleMessage2 updates the cached lists, the adapters and which view is visible. currentTab
 * decides which list a refresh or retry requests and which adapter a reply may attach to the page.
 */
package com.veldato.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.activity.dialog.ExitConfirmDialog;
import com.veldato.activity.dialog.GuideListenDialog;
import com.veldato.adapter.MyEnrollListAdapter;
import com.veldato.adapter.MyListenAdapter;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.ItemViewLine;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.component.SysMsgSubHeader;
import com.veldato.controller.ReportController;
import com.veldato.entity.PMyEnRollEntity;
import com.veldato.entity.PMyListenEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspCancleListenEntity;
import com.veldato.http.rsp.RspMyEnRollEntity;
import com.veldato.http.rsp.RspMyListenEntity;
import com.veldato.listener.CancelListener;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.util.Logger;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

public class MyApplyInfoActivity extends BaseNormalActivity implements View.OnClickListener{

    private SysMsgSubHeader subHeader;

    private MsgPage msgPage;
    private MyEnrollListAdapter enrollAdapter;
    private BlankEmptyView emptyView;
    private MyListenAdapter listenAdapter;

    private ExitConfirmDialog cancelDialog;
    private GuideListenDialog loadingDialog3;

    /**
     * Ids of requests still awaiting a reply. handleReceiveMsg removes an id when its reply
     * arrives, so each id admits exactly one reply and replies with unlisted keys are ignored.
     */
    private List<Integer> requestIds = new ArrayList<Integer>();

    /**
     * Handler codes passed from handleReceiveMsg to handleMessage2; they only need to differ from
     * one another.
     */
    private final int MSG_ENROLL = 0x0100;
    private final int MSG_LISTEN = 0x0101;
    private final int MSG_CANCEL_LISTEN = 0x0102;

    /**
     * Tab codes held in currentTab. It starts on enrolments, which matches the only request sent
     * from onCreate.
     */
    private final int TYPE_ENROLL = 0x0001;
    private final int TYPE_LISTEN = 0x0002;
    private int currentTab = TYPE_ENROLL;
    /**
     * Last non-empty lists received. A successful but empty reply leaves them unchanged, so
     * switching tabs can still show earlier rows.
     */
    private ArrayList<PMyEnRollEntity> enrollList = new ArrayList<PMyEnRollEntity>();
    private ArrayList<PMyListenEntity> listenList = new ArrayList<PMyListenEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myapply);

        initViews();
        // These channel numbers must match the ones tested in handleReceiveMsg, or replies on them
        // are never handled.
        this.registerMsgReceiver(211);
        this.registerMsgReceiver(233);
        this.registerMsgReceiver(234);


        // Only the enrolment list is fetched at start; the audition list is first requested when
        // its tab is chosen.
        int reqId = ProtocolManager.getInstance().getReqMyEnroll();
        requestIds.add(reqId);
        Logger.debug(className, "[onCreate]...");
    }

    /**
     * Until the first reply arrives, the list page is hidden and the blank view shows its loading
     * state; a successful reply in handleMessage2 swaps them.
     */
    private void initViews() {
        KeZhanHeaderView myHeader = (KeZhanHeaderView)this.findViewById(R.id.header_myApplyInfo);
        myHeader.updateType(1);
        myHeader.setTitle(R.string.myApply_title);
        myHeader.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                // The back button reports RESULT_OK to the caller before closing the screen.
                MyApplyInfoActivity.this.setResult(RESULT_OK);
                finish();
            }
        });

		/* init subHeader */
        subHeader = (SysMsgSubHeader)this.findViewById(R.id.header_sub);
        subHeader.updateType(2);
        subHeader.setIBtnListener(tabListener);

        msgPage = (MsgPage)this.findViewById(R.id.msgpage);
        msgPage.setListViewScrollBar(true);
        msgPage.setEmpty(3);
        msgPage.setRefreshListener(refreshListener);

        emptyView = (BlankEmptyView)findViewById(R.id.emptyview);
        ItemViewLine headerLine = new ItemViewLine(this);
        msgPage.addHeaderView(headerLine);

        msgPage.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoadingState();
    }

    /**
     * Called by the sub-header with the chosen tab position: 0 for enrolments and 1 for auditions.
     * If that tab already has an adapter and cached rows, they are shown at once; otherwise a new
     * request is sent and the loading state is shown. currentTab is updated in both cases, so the
     * reply, handled later in handleMessage2, is attached to the tab now showing.
     */
    private ConfirmDialogAdapter tabListener = new ConfirmDialogAdapter() {
        @Override
        public void btnOk(Object data, int pos) {
            if (pos == 0x00) {
                ReportController.getInstance().onEvent("emySignPageTabCourse");
                if (enrollAdapter != null && enrollList.size() > 0) {
                    if (enrollAdapter == null) {
                        enrollAdapter = new MyEnrollListAdapter(enrollList);
                    } else {
                        enrollAdapter.reSetList(enrollList);
                    }
                    if (enrollList.size() > 0) {
                        emptyView.loadSucc();
                        msgPage.setVisibility(View.VISIBLE);
                    }
                    msgPage.setListAdapter(enrollAdapter);
                } else {
                    int reqId = ProtocolManager.getInstance().getReqMyEnroll();
                    requestIds.add(reqId);
                    msgPage.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.showLoadingState();
                }
                currentTab = TYPE_ENROLL;
            } else if (pos == 0x01) {
                ReportController.getInstance().onEvent("emySignPageTabAudition");
                if (listenAdapter != null && listenList.size() > 0) {
                    if (listenAdapter == null) {
                        listenAdapter = new MyListenAdapter(listenList);
                    } else {
                        listenAdapter.reSetList(listenList);
                    }
                    if (listenList.size() > 0) {
                        emptyView.loadSucc();
                        msgPage.setVisibility(View.VISIBLE);
                    }
                    msgPage.setListAdapter(listenAdapter);
                } else {
                    int reqId = ProtocolManager.getInstance().getMyListen();
                    requestIds.add(reqId);
                    msgPage.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.showLoadingState();
                }
                currentTab = TYPE_LISTEN;
            }

        }
    };

    /***
     * cancel an audition from the list
     */
    private CancelListener cancelListener = new CancelListener() {
        @Override
        public void btnCancelListener(String courseId,View v) {
            Logger.debug(className, "[btnCancelListener] cid:" + courseId);
            cancelListen(courseId,v);
        }
    };
    /**
     * Any confirm dialog still open is dismissed first, so cancelDialog refers to at most one
     * dialog. On confirmation, the row is removed from the adapter at once and then the cancel
     * request is sent. On a failed reply, handleMessage2 only shows a toast.
     */
    private void cancelListen(final String cid,View view) {
        dismissCancelDialog();
        cancelDialog = new ExitConfirmDialog(MyApplyInfoActivity.this,R.style.MyDialogBg);
        cancelDialog.show();
        cancelDialog.updateType(12);
        cancelDialog.setExistBtnListener(new ExitConfirmDialog.ExitListener() {
            @Override
            public void btnExisit() {
                // listenAdapter is the only object given cancelListener (in handleMessage2), so it
                // exists whenever this button can be pressed.
                listenAdapter.deleteById(cid);
                int reqId = ProtocolManager.getInstance().cancleMyListen(cid);
                requestIds.add(reqId);
            }
        });
    }

    /***
     * pull down refresh
     */
    private RefreshListener refreshListener = new RefreshListener(){
        // Reloads whichever tab is current. The reply handler calls completeRefresh on both
        // success and failure, which closes the refresh started here.
        @Override
        public void onRefresh(NLPullRefreshView view) {
            int reqId = 0;
            if (currentTab == TYPE_ENROLL) {
                reqId = ProtocolManager.getInstance().getReqMyEnroll();
            } else if (currentTab == TYPE_LISTEN) {
                reqId = ProtocolManager.getInstance().getMyListen();
            } else {
                return;
            }
            requestIds.add(reqId);
        }
    };

    /**
     * Installed only after a failed load while nothing is cached. The retry button shows the
     * loading state again and requests the list for currentTab.
     */
    private void bindEmptyRetry() {
        emptyView.setBlankListener(new BlankEmptyView.BlankListener() {
            @Override
            public void btnRefresh() {
                emptyView.showLoadingState();
                int reqId = 0;
                if (currentTab == TYPE_LISTEN) {
                    reqId = ProtocolManager.getInstance().getMyListen();
                } else if (currentTab == TYPE_ENROLL) {
                    reqId = ProtocolManager.getInstance().getReqMyEnroll();
                } else {
                    return;
                }
                requestIds.add(reqId);
            }
        });
    }

    /**
     * The reference is cleared after dismissing, so repeated calls, such as the one from
     * onDestroy, do nothing.
     */
    private void dismissCancelDialog() {
        if(cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
    }
    private void dismissLoadingDialog() {
        if (loadingDialog3 != null) {
            loadingDialog3.dismiss();
            loadingDialog3 = null;
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        // A list reply marked successful hides the blank view and shows the page, even when the
        // list is empty. A non-empty list is cached and then either wrapped in a new adapter or
        // pushed into the existing one with reSetList.
        super.handleMessage2(msg);
        boolean isSuccess = false;
        switch (msg.what) {
            case MSG_ENROLL: {
                RspMyEnRollEntity rpsEntity = (RspMyEnRollEntity)msg.obj;
                isSuccess = rpsEntity.isSucc;
                if (isSuccess) {
                    emptyView.setVisibility(View.GONE);
                    msgPage.setVisibility(View.VISIBLE);
                    // Example: after a reply with 5 rows, a successful empty reply keeps
                    // enrollList at those 5 entries and takes the else branch below.
                    if (rpsEntity.mList != null && rpsEntity.mList.size() > 0) {
                        enrollList = rpsEntity.mList;
                    }
                    if (rpsEntity.mList != null && rpsEntity.mList.size() > 0) {
                        if (enrollAdapter == null) {
                            enrollAdapter = new MyEnrollListAdapter(rpsEntity.mList);
                            enrollAdapter.setType(11);
                            // The adapter is attached to the page only when it is created while the
                            // enrolment tab is shown. Later replies refill it in place.
                            if (currentTab == TYPE_ENROLL) {
                                msgPage.setListAdapter(enrollAdapter);
                            }
                        } else {
                            enrollAdapter.reSetList(rpsEntity.mList);
                        }
                    } else {
                        if (currentTab == TYPE_ENROLL) {
                            // With no adapter yet, a new one is built over the cached list, which
                            // may be empty; the page is then put into its empty mode.
                            msgPage.setListAdapter(enrollAdapter != null ? enrollAdapter : new MyEnrollListAdapter(enrollList));
                            msgPage.setEmpty(3);
                        }
                    }
                } else {
                    // An error is shown only when nothing is cached; otherwise the earlier rows
                    // stay on screen and only the refresh is closed.
                    if (enrollList.size() <= 0) {
                        emptyView.reSetState();
                        emptyView.showErrorState();
                        bindEmptyRetry();
                    }
                }
                // Called for every enrolment reply, whether it came from a pull, a tab switch, a
                // retry or onCreate.
                msgPage.completeRefresh(isSuccess);
            } break;
            case MSG_LISTEN: {
                RspMyListenEntity rspMyListenEntity = (RspMyListenEntity)msg.obj;
                isSuccess = rspMyListenEntity.isSucc;
                if (isSuccess) {
                    if (rspMyListenEntity.mList != null && rspMyListenEntity.mList.size() > 0) {
                        listenList = rspMyListenEntity.mList;
                    }
                    emptyView.setVisibility(View.GONE);
                    msgPage.setVisibility(View.VISIBLE);
                    if (rspMyListenEntity.mList != null && rspMyListenEntity.mList.size() > 0) {
                        if (listenAdapter == null) {
                            // The new adapter gets the cancel listener, so its rows can start
                            // cancelListen.
                            listenAdapter = new MyListenAdapter(rspMyListenEntity.mList);
                            listenAdapter.setBtnListener(cancelListener);
                            listenAdapter.setType(11);
                            if (currentTab == TYPE_LISTEN) {
                                msgPage.setListAdapter(listenAdapter);
                            }
                        } else {
                            listenAdapter.reSetList(rspMyListenEntity.mList);
                        }
                    } else {
                        if (currentTab == TYPE_LISTEN) {
                            msgPage.setListAdapter(listenAdapter != null ? listenAdapter : new MyListenAdapter(listenList));
                            msgPage.setEmpty(3);
                        }
                    }
                } else {
                    // Same rule as for enrolments: a failed reload keeps any cached audition rows
                    // visible.
                    if (listenList.size() <= 0) {
                        emptyView.reSetState();
                        emptyView.showErrorState();
                        bindEmptyRetry();
                    }
                }
                msgPage.completeRefresh(isSuccess);
            } break;
            case MSG_CANCEL_LISTEN: {
                RspCancleListenEntity rspBase = (RspCancleListenEntity)msg.obj;
                // Success needs no update, because the row was already removed when the user
                // confirmed. On failure the toast shows the server's message, or the generic error
                // text when the reply is null or its message is empty.
                if (rspBase == null || !rspBase.isSucc) {
                    String strErrorTips = getResources().getString(R.string.error_tips);
                    String showMsg = "";
                    if (rspBase == null || TextUtils.isEmpty(rspBase.msg)) {
                        showMsg = strErrorTips;
                    } else {
                        showMsg = rspBase.msg;
                    }
                    showToast(showMsg);
                }
            } break;
            default:
                break;
        }
    }

    @Override
    public void handleReceiveMsg(int what, int key, Object msg) {
        Message message = null;
        if (what == 211) {
            if(!requestIds.remove((Integer)key)) {
                return;
            } else {
                if (!(msg instanceof RspMyEnRollEntity)) {
                    return;
                }
            }
            RspMyEnRollEntity rspMyEnRollEntity = (RspMyEnRollEntity)msg;
            message = Message.obtain();
            message.what = MSG_ENROLL;
            message.obj = rspMyEnRollEntity;
            sendHandlerMessage(message);
        } else if (what == 233) {
            if(!requestIds.remove((Integer)key)) {
                return;
            } else {
                if (!(msg instanceof RspMyListenEntity)) {
                    return;
                }
            }
            RspMyListenEntity rspMyListenEntity = (RspMyListenEntity)msg;
            message = Message.obtain();
            message.what = MSG_LISTEN;
            message.obj = rspMyListenEntity;
            sendHandlerMessage(message);
        } else if (what == 234) {
            if(!requestIds.remove((Integer)key)) {
                return;
            } else {
                if (!(msg instanceof RspCancleListenEntity)) {
                    return;
                }
            }
            RspCancleListenEntity rspCancleListenEntity = (RspCancleListenEntity)msg;
            message = Message.obtain();
            message.what = MSG_CANCEL_LISTEN;
            message.obj = rspCancleListenEntity;
            sendHandlerMessage(message);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, not only when the screen is first created.
        ReportController.getInstance().onPageShow("psign");
    }

    @Override
    protected void onDestroy() {
        // Closes any dialog still open and calls recyle on the list page if initViews created it.
        super.onDestroy();
        dismissCancelDialog();
        dismissLoadingDialog();
        if (msgPage != null) {
            msgPage.recyle();
        }
    }

    @Override
    public void onClick(View clickView) {
    }
}
