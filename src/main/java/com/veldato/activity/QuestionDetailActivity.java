/*
 * Shows one question with its answers and lets the user reply, vote, follow, share, copy, delete
 * or report. Network results reach handleReceiveMsg keyed by a message type. Each is wrapped in a
 * Message with a local what code and posted through sendHandlerMessage, and handleMessage2
 * switches on those codes to update the views. pendingActions links each detail request id to
 * refresh or load-more, so one response type can feed either path. answerList holds the loaded
 * answers beside the adapter. replyParentId, replyToUserId and isReplyMode keep the current reply
 * target between an item click and the send button.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.dialog.ShareDialog;
import com.common.util.KeyboardUtils;
import com.common.pic.PicListViewManager;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.activity.dialog.ExitConfirmDialog;
import com.veldato.activity.dialog.QaItemDialog;
import com.veldato.activity.dialog.ReportDialog;
import com.veldato.adapter.QuestionDetailAdapter;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.HeaderViewQuestionDetail;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.controller.LoginController;
import com.veldato.controller.ReportController;
import com.veldato.entity.PPageEntity;
import com.veldato.entity.PQuestionAnswerEntity;
import com.veldato.entity.PQuestionBaseEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspQuestionCollectEntity;
import com.veldato.http.rsp.RspQuestionDetailEntity;
import com.veldato.http.rsp.RspQuestionReplyEntity;
import com.veldato.http.rsp.RspReplyUpEntity;
import com.veldato.http.rsp.RspReportEntity;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.listener.QuestionItemAdapter;
import com.veldato.listener.ShareActionListener;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.PageAction;
import com.veldato.msglist.PageUtils;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.share.ShareEntity;
import com.veldato.share.ShareUtils;
import com.veldato.util.CommonUtil;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.veldato.util.ViewHelper;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 问答详情
 */
public class QuestionDetailActivity extends BaseNormalActivity implements View.OnClickListener {

    private MsgPage msgPage;
    private HeaderViewQuestionDetail detailHeader;
    private QuestionDetailAdapter answerAdapter;

    private KeZhanHeaderView titleBar;

    private ShareDialog shareDialog;

    /**
     * Maps each request id returned by getQuestionDetail to the PageAction it serves.
     * handleReceiveMsg ignores a detail response whose id is absent, and treats any action other
     * than TYPE_REFRESH as load-more.
     */
    private Map<Integer, PageAction> pendingActions = new HashMap<Integer, PageAction>();

    /**
     * Latest detail response handed to the handler, set by refresh in either outcome and by a
     * successful load-more. A failed load-more checks it to choose the bottom state.
     */
    private RspQuestionDetailEntity detailResponse;

    private String questionId;
    private String keyPublic;
    private String questionTitle;

    private EditText replyEdit;
    private TextView replySendView;

    /**
     * Local what codes for handleMessage2, separate from the message types 237, 239, 240, 246 and
     * 247 that handleReceiveMsg switches on.
     */
    private final int MSG_DETAIL_REFRESH = 0x100;
    private final int MSG_DETAIL_LOAD_MORE = 0x101;
    private final int MSG_REPLY = 0x102;
    private final int MSG_REPLY_UP = 0x103;
    private final int MSG_COLLECT = 0x104;
    private final int MSG_EXIT = 0x105;
    private final int MSG_REPORT = 0x106;

    /**
     * Answers loaded so far. It is created in onCreate, appended by refresh and load-more, cleared
     * on pull-to-refresh and shortened when the user deletes an own answer.
     */
    private ArrayList<PQuestionAnswerEntity> answerList;
    private PQuestionBaseEntity questionData;

    private BlankEmptyView emptyView;

    /**
     * When both ids are "0", the reply goes to the question itself. itemClick points them at an
     * answer and its author, and a successful reply or a back press sets them back to "0".
     */
    private String replyParentId = "0";    // 回复评论的Id
    private String replyToUserId = "0";    // 回复评论的UserId
    private String replyUserName = "";
    /**
     * Set by itemClick. While it is true, back clears the reply target instead of closing the
     * screen.
     */
    private boolean isReplyMode = false; // 是否是回复之前的评论

    /**
     * At most one of each dialog is held: every show method dismisses the previous one first, and
     * onDestroy dismisses all four.
     */
    private ExitConfirmDialog exitDialog;
    private ReportDialog reportDialog;
    private QaItemDialog actionDialog;

    /**
     * Reads the question id, key and title from the launching Intent; any of them may be null. The
     * key is passed only on the first load and on pull-to-refresh.
     */
    private void initExtras() {
        Intent intent = getIntent();
        questionId = intent.getStringExtra("question_id");
        keyPublic = intent.getStringExtra("key_public");
        questionTitle = intent.getStringExtra("key_title");

        if (Logger.isDebugable()) {
            Logger.debug(className, "[initExtras]  questionId:" + questionId + " oid:" + keyPublic);
        }
    }

    /**
     * Puts a newly posted answer at the top of the list. The header's num_note count goes up by
     * one, but only if the header already has data. The adapter then gets a fresh list with the
     * new entity first, followed by the current answerList. For example, with answers A and B
     * loaded, the rows become new, A, B.
     */
    private void addAnswer(PQuestionAnswerEntity entity) {
        PQuestionBaseEntity baseEntity = detailHeader.getData();
        if (baseEntity != null) {
            baseEntity.num_note+=1;
            detailHeader.setData(baseEntity);
        }
        ArrayList<PQuestionAnswerEntity> answerEntities = new ArrayList<PQuestionAnswerEntity>();
        answerEntities.add(entity);
        answerEntities.addAll(answerList);
        answerList.add(entity);

        Logger.debug(className, "[addItem]  answer:" + answerEntities.size());
        answerAdapter.reSetList(answerEntities);
    }

    /**
     * Long-press menu for one answer. isSelf chooses dialog type 1 for the user's own answer and 2
     * for anyone else's, and the dialog reports the pressed button as type 0 or 1 through btnOk.
     */
    private void showAnswerMenu(final boolean isSelf, final PQuestionAnswerEntity entity) {
        dismissActionDialog();

        actionDialog = new QaItemDialog(QuestionDetailActivity.this, R.style.MyDialogBg);
        actionDialog.show();
        if (isSelf)
            actionDialog.setType(1);
        else
            actionDialog.setType(2);
        actionDialog.setIBtnListener(new ConfirmDialogAdapter() {
            @Override
            public void btnOk(Object data, int type) {
                // For an own answer, type 0 removes the row from the adapter and from answerList
                // before sending the delete request, so the row goes at once. For another user's
                // answer, it reports the question with reason 0. Type 1 copies the answer text and
                // toasts the outcome, and does nothing when the text is empty.
                switch (type) {
                    case 0:
                        if (isSelf) {
                            if (answerAdapter != null)
                                answerAdapter.deleteById(entity.id);
                            answerList.remove(entity);

                            ProtocolManager.getInstance().reqDelMyQa(entity.id);
                        } else {
                            ProtocolManager.getInstance().reqReport(questionId, 0);
                        }
                        break;
                    case 1:
                        String text = entity.content;
                        if (!TextUtils.isEmpty(text)) {
                            if (CommonUtil.copyContentToClipboard(text)) {
                                String info = getResources().getString(R.string.qa_detail_copy_succ);
                                showToast(info);
                            } else {
                                String info = getResources().getString(R.string.qa_detail_copy_error);
                                showToast(info);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sets up the title bar, the list with its header, and the reply bar. The screen starts in the
     * loading state with the list hidden; a successful detail response swaps the two.
     */
    private void initViews() {
        titleBar = (KeZhanHeaderView) findViewById(R.id.header);
        titleBar.updateType(10);
        titleBar.setRightImage(R.drawable.question_more);
        titleBar.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                QuestionDetailActivity.this.finish();
            }

            // The right button opens the confirm dialog. Confirming it while logged in leads to
            // the report dialog through MSG_EXIT.
            @Override
            public void btnRightClick() {
                showExitDialog();
            }
        });
        // The Intent title is shown only when non-empty; a successful detail response replaces it
        // with the question's own title.
        if (!TextUtils.isEmpty(questionTitle)) {
            titleBar.setTitle(questionTitle);
        }

        msgPage = (MsgPage) findViewById(R.id.msgPage);
        msgPage.setAutoLoadMore(true);
        msgPage.setListViewScrollBar(true);

        msgPage.setRefreshListener(refreshListener);

        detailHeader = new HeaderViewQuestionDetail(this);
        // Follow passes the header's state string along with the question id. Share needs
        // questionData, which is set only after a successful detail load, so before that the user
        // gets a toast instead.
        detailHeader.setClickListener(new ShareActionListener() {
            @Override
            public void btnFocus(String focusState) {
                ProtocolManager.getInstance().doFocusQuestion(focusState, questionId);
            }

            @Override
            public void btnShare() {
                if (questionData != null) {
                    showShareDialog();
                } else {
                    String info = getResources().getString(R.string.qa_share_err);
                    showToast(info);
                }
            }

            @Override
            public void noLogin() {
                IntentUtils.startLoginActivity(QuestionDetailActivity.this, 222);
            }
        });
        // The question header is added inside the list, so it scrolls with the answers.
        msgPage.addHeaderView(detailHeader);
        emptyView = (BlankEmptyView) findViewById(R.id.emptyview_question);
        msgPage.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoadingState();

        replyEdit = (EditText) findViewById(R.id.edit_reply);
        // Both the edit box and the send view route to onClick, but only the send view acts there.
        replyEdit.setOnClickListener(this);
        replySendView = (TextView) findViewById(R.id.img_reply);
        replySendView.setOnClickListener(this);
        ViewHelper.setEditCursorColor(replyEdit, 0);
    }

    /**
     * Installed only after a failed refresh. Retry shows loading again and requests page 1 as a
     * refresh, here without the key from the Intent.
     */
    private void initBlankListener() {
        emptyView.setBlankListener(new BlankEmptyView.BlankListener() {
            @Override
            public void btnRefresh() {
                emptyView.showLoadingState();

                int reqId = ProtocolManager.getInstance().getQuestionDetail(questionId, null, 1, false);
                pendingActions.put(reqId, PageAction.TYPE_REFRESH);
            }
        });
    }

    /**
     * Needs questionData to be non-null, which the header's share callback checks. The link falls
     * back to a fixed address when share_url is empty. Summary and contents hold the same text,
     * derived from the question content.
     */
    private void showShareDialog() {
        dismissShareDialog();

        ShareEntity shareEntity = new ShareEntity();
        shareEntity.title = questionData.title;

        String shareUrl = questionData.share_url;
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "http://www.qa-app.example/";
        }
        shareEntity.targetUrl = shareUrl;
        shareEntity.summary = ShareUtils.getQAStrInfo(questionData.content);
        shareEntity.contents =ShareUtils.getQAStrInfo(questionData.content);
        // The picture is a fixed image. It is requested through PicListViewManager under this
        // screen's className before the dialog opens.
        String share_img_url = "http://res2.qa-app.example/images/app/icon_share.png";
        shareEntity.picUrl =share_img_url;
        PicListViewManager.getInstance().reqMsgPageImg(null, share_img_url, className);

        shareDialog = new ShareDialog(this, R.style.MyDialogBg);
        shareDialog.setShareEntity(shareEntity);
        shareDialog.show();
    }

    /**
     * Dismisses the dialog and drops the reference so the next show starts fresh; does nothing
     * when no dialog is held.
     */
    private void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    /**
     * Cancel does nothing. Confirm posts MSG_EXIT when logged in, whose handler opens the report
     * dialog; otherwise it starts login with request code 333.
     */
    private void showExitDialog() {
        dismissExitDialog();

        exitDialog = new ExitConfirmDialog(QuestionDetailActivity.this, R.style.MyDialogBg);
        exitDialog.show();
        exitDialog.updateType(13);
        exitDialog.setExistBtnListener(new ExitConfirmDialog.ExitListener() {
            @Override
            public void btnCancle() {

            }

            @Override
            public void btnExisit() {
                if (LoginController.getInstance().isLogin()) {
                    Message message = Message.obtain();
                    message.what = MSG_EXIT;
                    QuestionDetailActivity.this.sendHandlerMessage(message);
                } else {
                    IntentUtils.startLoginActivity(QuestionDetailActivity.this, 333);
                }
            }
        });
    }

    private void dismissExitDialog() {
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    /**
     * Each of the three choices reports this question with its own reason code: top 1, middle 2,
     * bottom 0. The result returns as message type 240 and is shown by the MSG_REPORT branch.
     */
    private void showReportDialog() {
        dismissReportDialog();

        reportDialog = new ReportDialog(QuestionDetailActivity.this, R.style.MyDialogBg);
        reportDialog.show();
        reportDialog.setClickLisetener(new ReportDialog.ReportListener() {
            @Override
            public void ItemBottomClick() {
                super.ItemBottomClick();
                ProtocolManager.getInstance().reqReport(questionId, 0);
            }

            @Override
            public void ItemMiddleClick() {
                super.ItemMiddleClick();
                ProtocolManager.getInstance().reqReport(questionId, 2);
            }

            @Override
            public void ItemTopClick() {
                super.ItemTopClick();
                ProtocolManager.getInstance().reqReport(questionId, 1);
            }
        });
    }

    private void dismissReportDialog() {
        if (reportDialog != null) {
            reportDialog.dismiss();
            reportDialog = null;
        }
    }

    private void dismissActionDialog() {
        if (actionDialog != null) {
            actionDialog.dismiss();
            actionDialog = null;
        }
    }

    /**
     * Does the UI side of each response on the handler, after handleReceiveMsg has checked its
     * type and wrapped it.
     */
    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);

        String info = "";
        switch (msg.what) {
            // A refresh counts as successful only when the response, its entity and isSucc all
            // hold. On success the list is shown, the title and header are filled, and the answers
            // are appended to answerList. On failure the empty view shows its error state and gets
            // the retry listener.
            case MSG_DETAIL_REFRESH:
                dismissLoading();
                detailResponse = (RspQuestionDetailEntity) msg.obj;
                if (null != detailResponse && null != detailResponse.mEntity && detailResponse.isSucc) {

                    questionData = detailResponse.mEntity.base;

                    emptyView.setVisibility(View.GONE);
                    msgPage.setVisibility(View.VISIBLE);

                    titleBar.setTitle(detailResponse.mEntity.base.title);
                    detailHeader.setData(detailResponse.mEntity.base);
                    if (detailResponse.mEntity.answer != null)
                        answerList.addAll(detailResponse.mEntity.answer);

                    // The adapter is created on the first successful load and attached to the
                    // list; later refreshes reuse it and replace its rows. Type 11 is set only
                    // when that first page has no answers.
                    if (answerAdapter == null) {
                        answerAdapter = new QuestionDetailAdapter(detailResponse.mEntity.answer);
                        answerAdapter.setActivity(QuestionDetailActivity.this);
                        if (detailResponse.mEntity.answer == null || detailResponse.mEntity.answer.size() <= 0) {
                            answerAdapter.setType(11);
                        }
                        answerAdapter.setClickListener(answerListener);
                        msgPage.setListAdapter(answerAdapter);
                        answerAdapter.updatePageFlag(detailResponse.mEntity.page);
                    } else {
                        answerAdapter.updatePageFlag(detailResponse.mEntity.page);
                        answerAdapter.reSetList(detailResponse.mEntity.answer);
                    }
                } else {
                    emptyView.showErrorState();
                    initBlankListener();
                }

                // Ends the pull-to-refresh in both outcomes, passing whether the load succeeded.
                msgPage.completeRefresh(detailResponse.isSucc);
                break;
            // On success the rows, page flag and answerList are all extended; the page flag later
            // gives bottomClick the next page number. On failure the bottom state is 2 when an
            // earlier detail response is held, and 5 otherwise.
            case MSG_DETAIL_LOAD_MORE:
                RspQuestionDetailEntity responseMore = (RspQuestionDetailEntity) msg.obj;
                if (null != responseMore && null != responseMore.mEntity && responseMore.isSucc) {
                    detailResponse = responseMore;

                    answerAdapter.appendList(detailResponse.mEntity.answer);
                    answerAdapter.updatePageFlag(detailResponse.mEntity.page);
                    if (detailResponse.mEntity.answer != null)
                        answerList.addAll(detailResponse.mEntity.answer);
                } else {
                    if (detailResponse != null) {
                        msgPage.updateState(2);
                    } else {
                        msgPage.updateState(5);
                    }
                }
                break;
            // On success the new answer goes to the top, the box is cleared and its hint restored.
            // Both reply ids go back to "0", so the next send goes to the question.
            case MSG_REPLY:
                RspQuestionReplyEntity replyEntity = (RspQuestionReplyEntity) msg.obj;
                if (null != replyEntity && null != replyEntity.mEntity && replyEntity.isSucc) {
                    info = getResources().getString(R.string.qa_detail_reply_succ);
                    showToast(info);

                    addAnswer(replyEntity.mEntity);
                    replyEdit.setText("");
                    info = getResources().getString(R.string.qa_detail_editHint);
                    replyEdit.setHint(info);
                    replyParentId="0";
                    replyToUserId="0";
                } else {
                    info = getResources().getString(R.string.qa_detail_reply_err);
                    showToast(info);
                }
                break;
            // Vote results are received here, but they change nothing on screen.
            case MSG_REPLY_UP:
                RspReplyUpEntity replyUpEntity = (RspReplyUpEntity) msg.obj;
                if (null != replyUpEntity && replyUpEntity.isSucc) {
                }
                break;
            case MSG_COLLECT:
                RspQuestionCollectEntity collectEntity = (RspQuestionCollectEntity) msg.obj;
                if (null != collectEntity && collectEntity.isSucc) {
                    info = getResources().getString(R.string.qa_detail_focus_succ);
                    showToast(info);
                }
                break;
            // Reached only from the confirm dialog while logged in.
            case MSG_EXIT:
                showReportDialog();
                break;
            // On failure, the server's msg is shown when a response exists, and a local error
            // string otherwise.
            case MSG_REPORT:
                RspReportEntity reportEntity = (RspReportEntity) msg.obj;
                if (null != reportEntity && reportEntity.isSucc) {
                    info = getResources().getString(R.string.qa_detail_report_succ);
                    showToast(info);
                } else {
                    if (reportEntity != null)
                        info = reportEntity.msg;
                    else
                        info = getResources().getString(R.string.qa_detail_report_err);
                    showToast(info);
                }
                break;

        }
    }

    /**
     * Receives the message types registered in onCreate. A branch that gets data of the wrong
     * class drops it. Type 239 also dismisses the loading indicator before forwarding.
     */
    @Override
    public void handleReceiveMsg(int msgType, int reqId, Object data) {
        Message message = null;
        switch (msgType) {
            case 237:
                if (pendingActions.containsKey(reqId)) {
                    if (data instanceof RspQuestionDetailEntity) {
                        PageAction pageAction = pendingActions.get(reqId);
                        RspQuestionDetailEntity response = (RspQuestionDetailEntity) data;
                        Message msg = Message.obtain();
                        // For example, a pull-to-refresh request stored as TYPE_REFRESH becomes
                        // MSG_DETAIL_REFRESH. The request from bottomClick, stored as
                        // TYPE_LOAD_MORE, becomes MSG_DETAIL_LOAD_MORE.
                        msg.what = (pageAction == PageAction.TYPE_REFRESH) ? MSG_DETAIL_REFRESH : MSG_DETAIL_LOAD_MORE;
                        msg.obj = response;
                        sendHandlerMessage(msg);
                    }
                }
                break;
            case 239:
                dismissLoading();
                if (!(data instanceof RspQuestionReplyEntity))
                    return;
                RspQuestionReplyEntity replyEntity = (RspQuestionReplyEntity) data;
                message = Message.obtain();
                message.what = MSG_REPLY;
                message.obj = replyEntity;
                sendHandlerMessage(message);
                break;
            case 246:
                if (!(data instanceof RspReplyUpEntity))
                    return;
                RspReplyUpEntity replyUpEntity = (RspReplyUpEntity) data;
                message = Message.obtain();
                message.what = MSG_REPLY_UP;
                message.obj = replyUpEntity;
                sendHandlerMessage(message);
                break;
            case 247:
                if (!(data instanceof RspQuestionCollectEntity))
                    return;
                RspQuestionCollectEntity collectEntity = (RspQuestionCollectEntity) data;
                message = Message.obtain();
                message.what = MSG_COLLECT;
                message.obj = collectEntity;
                sendHandlerMessage(message);
                break;
            case 240:
                if (!(data instanceof RspReportEntity))
                    return;
                RspReportEntity reportEntity = (RspReportEntity) data;
                message = Message.obtain();
                message.what = MSG_REPORT;
                message.obj = reportEntity;
                sendHandlerMessage(message);
                break;

        }
    }

    /**
     * Sending needs a login and non-empty text; otherwise the user is sent to login or shown a
     * toast. The request carries the current reply target, which is "0" and "0" for a reply to the
     * question. The result comes back as message type 239.
     */
    @Override
    public void onClick(View view) {
        if (view == replySendView) {
            if (LoginController.getInstance().isLogin()) {
                String content = replyEdit.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    KeyboardUtils.hideSoftKeyBroad(this, replyEdit);
                    ProtocolManager.getInstance().reqReplyQuestion(questionId, replyToUserId, replyParentId, content, null);
                } else {
                    String info = getResources().getString(R.string.qa_detail_reply_empty);
                    showToast(info);
                }
            } else {
                IntentUtils.startLoginActivity(this, -1);
            }
        } else if (view == replyEdit) {

        }
    }

    /**
     * Extras are read before initViews, because the title bar uses questionTitle. The first
     * request is stored as TYPE_REFRESH, so its response takes the refresh path and replaces the
     * loading view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);

        initExtras();
        initViews();
        registerMsgReceiver(237);
        registerMsgReceiver(239);
        registerMsgReceiver(246);
        registerMsgReceiver(247);
        registerMsgReceiver(240);

        int reqId = ProtocolManager.getInstance().getQuestionDetail(questionId, keyPublic, 1, true);
        pendingActions.put(reqId, PageAction.TYPE_REFRESH);

        answerList = new ArrayList<PQuestionAnswerEntity>();
        // The user name is read only when login info exists.
        if (LoginController.getInstance().getLoginInfo()!=null) {
            replyUserName = LoginController.getInstance().getLoginInfo().username;
        }
    }

    /**
     * Closes any dialog still held as the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();


        dismissReportDialog();
        dismissExitDialog();
        dismissShareDialog();
        dismissActionDialog();
    }

    /**
     * A back press while replying to an answer only cancels that reply: the text is cleared, the
     * hint restored and both ids set back to "0". Otherwise back closes the screen. Either way the
     * key is consumed by returning true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (isReplyMode) {
                replyEdit.setText("");
                String info = getResources().getString(R.string.qa_detail_editHint);
                replyEdit.setHint(info);
                replyParentId="0";
                replyToUserId="0";
                isReplyMode = false;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports a page view with the question id each time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ReportController.getInstance().onPageShow("pqadetail", questionId);
    }


    /**
     * 下拉刷新监听器
     */
    private RefreshListener refreshListener = new RefreshListener() {

        // Loads the next page. The list is put in state 1, PageUtils turns the adapter's page flag
        // into the next page number, and the request is stored as TYPE_LOAD_MORE without the key.
        // It reads answerAdapter, which exists only after a successful refresh.
        @Override
        public void bottomClick(int err) {
            msgPage.updateState(1);
            PPageEntity ppage = answerAdapter.getPageFlag();
            int pageNum = PageUtils.getNextPage(ppage);
            int reqId = ProtocolManager.getInstance().getQuestionDetail(questionId, null, pageNum, false);
            pendingActions.put(reqId, PageAction.TYPE_LOAD_MORE);
        }

        // answerList is cleared first, because the refresh branch appends to it rather than
        // replacing it.
        @Override
        public void onRefresh(NLPullRefreshView nlPullRefreshView) {
            answerList.clear();
            int reqId = ProtocolManager.getInstance().getQuestionDetail(questionId, keyPublic, 1, false);
            pendingActions.put(reqId, PageAction.TYPE_REFRESH);
        }
    };

    private QuestionItemAdapter answerListener = new QuestionItemAdapter() {
        @Override
        public void itemClick(String op, String prevUid, String uid, String qaId, String ansId) {
            String userId = "" + LoginController.getInstance().getLoginInfo().id;
            if (!userId.equals(op)) {
                String info = "回复" + "@" + prevUid;
                replyEdit.setHint(info);
                replyParentId = ansId;
                replyToUserId=uid;
                replyUserName = prevUid;
                KeyboardUtils.showKeyBoardLater(QuestionDetailActivity.this, replyEdit);
                isReplyMode = true;
            } else {
                String info = getResources().getString(R.string.qa_detail_reply_self);
                showToast(info);
            }
        }

        @Override
        public void noLogin() {
            IntentUtils.startLoginActivity(QuestionDetailActivity.this, 333);
        }

        // isSelf comes from comparing the item's uid with the logged-in user; it decides which
        // menu showAnswerMenu builds.
        @Override
        public void onItemLongClick(PQuestionAnswerEntity item) {
            if (item != null) {
                String uid = item.uid;
                boolean isSelf = LoginController.getInstance().isSelf(uid);
                showAnswerMenu(isSelf, item);
            }
        }

        // Forwards op and the answer id to doReplyUp; the result comes back as message type 246.
        @Override
        public void upClick(String msgId, String op) {
            ProtocolManager.getInstance().doReplyUp(op, msgId);
            Logger.debug(className, "[upClick]" + "  op:" + op + "  replyId:" + msgId);
        }
    };

}
