package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.common.util.KeyboardUtils;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.adapter.CommentListAdapter;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.KeZhanHeaderCommentView;
import com.veldato.controller.LoginController;
import com.veldato.controller.ReportController;
import com.veldato.entity.PCommentObjListEntity;
import com.veldato.entity.PMyCommentEntity;
import com.veldato.entity.VCourseSimpleEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspCommentObjEntity;
import com.veldato.http.rsp.RspReplyCommentEntity;
import com.veldato.http.rsp.RspUpAndDownEntity;
import com.veldato.listener.CommentActionListener;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.PageAction;
import com.veldato.msglist.PageUtils;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.msglist.itemview.CommentCourseItem;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 全部评价: all comments of a course (type 2) or a school (type 1), given as the extra "cid" (a
 * VCourseSimpleEntity). The list pages through /comment/list (event 230); a comment's votes go to
 * /comment/vote (229) and are undone on the row when refused; tapping a comment or a reply opens
 * the reply box, whose text goes to /comment/reply (252) with the comment as parent and then
 * reloads the list. "写评价" (unless the caller turned it off) opens the comment form. Voting,
 * replying and writing ask for a login first.
 */
public class CommentCourseActivity extends BaseNormalActivity implements View.OnClickListener {

    public static final String KEY_ENTITY = "cid";

    private static final int REQ_LOGIN = 0x301;
    private static final int REQ_PUBLISH = 0x302;

    private static final int MSG_LIST = 0x100;
    private static final int MSG_REPLY = 0x101;
    private static final int MSG_VOTE = 0x102;

    private VCourseSimpleEntity target;
    private KeZhanHeaderCommentView header;
    private MsgPage msgPage;
    private BlankEmptyView emptyView;
    private CommentListAdapter adapter;
    private View replyLayout;
    private EditText replyEdit;

    private final Map<Integer, PageAction> pendingPages = new HashMap<Integer, PageAction>();
    private final ArrayList<Integer> pendingReplies = new ArrayList<Integer>();
    private final ArrayList<Integer> pendingVotes = new ArrayList<Integer>();

    /** The comment being answered (its id), or null while the reply box is closed. */
    private String replyParentId;
    private int votePosition = -1;

    private final CommentActionListener commentListener = new CommentActionListener() {
        @Override
        public void upOrDownClick(int commentId, int op, int position) {
            votePosition = position;
            pendingVotes.add(ProtocolManager.getInstance().reqUpAndDown(op, commentId));
        }

        @Override
        public void replyItemClick(String userName, String objectId, int type, String commentId, int position, int bottom) {
            if (!LoginController.getInstance().isLogin()) {
                IntentUtils.startLoginActivity(CommentCourseActivity.this, REQ_LOGIN);
                return;
            }
            openReply(commentId, userName);
        }

        @Override
        public void onDelComment(View v, String replyId, String commentId) {
        }

        @Override
        public void noLogin() {
            IntentUtils.startLoginActivity(CommentCourseActivity.this, REQ_LOGIN);
        }
    };

    private final RefreshListener refreshListener = new RefreshListener() {
        @Override
        public void onRefresh(NLPullRefreshView view) {
            requestPage(1, false, PageAction.TYPE_REFRESH);
        }

        @Override
        public void bottomClick(int state) {
            if (adapter == null) {
                return;
            }
            msgPage.updateState(1);
            requestPage(PageUtils.getNextPage(adapter.getPageFlag()), false, PageAction.TYPE_LOAD_MORE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra(KEY_ENTITY);
        if (!(extra instanceof VCourseSimpleEntity) || TextUtils.isEmpty(((VCourseSimpleEntity) extra).cId)) {
            finish();
            return;
        }
        target = (VCourseSimpleEntity) extra;
        setContentView(R.layout.views_activity_comment_course);
        initViews();
        registerMsgReceiver(230);
        registerMsgReceiver(252);
        registerMsgReceiver(229);
        emptyView.showLoadingState();
        requestPage(1, true, PageAction.TYPE_REFRESH);
    }

    private void initViews() {
        header = (KeZhanHeaderCommentView) findViewById(R.id.header);
        header.setTitle(!TextUtils.isEmpty(target.cName) ? target.cName : getString(R.string.views_comment_title));
        header.updateType(KeZhanHeaderCommentView.TYPE_1);
        if (target.isShowEditBtn) {
            header.updateType(KeZhanHeaderCommentView.TYPE_3);
            header.setRightText(R.string.courseDetail_comment);
        }
        header.setBtnClickListener(new KeZhanHeaderCommentView.CommentHeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }

            @Override
            public void btnRightClick() {
                if (!target.isShowEditBtn) {
                    return;
                }
                if (!LoginController.getInstance().isLogin()) {
                    IntentUtils.startLoginActivity(CommentCourseActivity.this, REQ_LOGIN);
                    return;
                }
                ReportController.getInstance().onEvent("ecommentListPublish", target.cId);
                IntentUtils.startPublishActivity(CommentCourseActivity.this, target, REQ_PUBLISH);
            }
        });

        msgPage = (MsgPage) findViewById(R.id.msgpage);
        msgPage.setRefreshListener(refreshListener);
        msgPage.setAutoLoadMore(true);
        msgPage.setVisibility(View.GONE);
        emptyView = (BlankEmptyView) findViewById(R.id.emptyview);
        emptyView.setBlankListener(new BlankEmptyView.BlankListener() {
            @Override
            public void btnRefresh() {
                emptyView.showLoadingState();
                requestPage(1, false, PageAction.TYPE_REFRESH);
            }
        });

        replyLayout = findViewById(R.id.linear_reply);
        replyEdit = (EditText) findViewById(R.id.edit_reply);
        findViewById(R.id.txt_send).setOnClickListener(this);
    }

    private void requestPage(int page, boolean useCache, PageAction action) {
        int seqId = ProtocolManager.getInstance().getCommentObj(target.cId, target.type, page, useCache);
        pendingPages.put(seqId, action);
    }

    /** Opens the reply box addressed to a comment's author. */
    void openReply(String commentId, String userName) {
        replyParentId = commentId;
        replyEdit.setText("");
        replyEdit.setHint(getString(R.string.views_comment_reply_hint, userName != null ? userName : ""));
        replyLayout.setVisibility(View.VISIBLE);
        replyEdit.requestFocus();
        KeyboardUtils.showKeyBoardLater(this, replyEdit);
    }

    private void closeReply() {
        replyParentId = null;
        replyEdit.setText("");
        replyLayout.setVisibility(View.GONE);
        KeyboardUtils.hideSoftKeyBroad(this, replyEdit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_send) {
            sendReply();
        }
    }

    /** Checks the reply and sends it; returns whether it was sent. */
    boolean sendReply() {
        if (replyParentId == null) {
            return false;
        }
        String content = replyEdit.getText().toString().trim();
        if (content.length() == 0) {
            showToast(getString(R.string.views_comment_reply_empty));
            return false;
        }
        if (!LoginController.getInstance().isLogin()) {
            IntentUtils.startLoginActivity(this, REQ_LOGIN);
            return false;
        }
        showDefaultLoading();
        pendingReplies.add(ProtocolManager.getInstance().reqReplyComment(target.cId, content, replyParentId, target.type));
        return true;
    }

    @Override
    public void onBackPressed() {
        if (replyLayout.getVisibility() == View.VISIBLE) {
            closeReply();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void handleReceiveMsg(int what, int seqId, Object obj) {
        Message msg = Message.obtain();
        msg.obj = obj;
        msg.arg1 = seqId;
        if (what == 230 && obj instanceof RspCommentObjEntity) {
            msg.what = MSG_LIST;
        } else if (what == 252 && obj instanceof RspReplyCommentEntity) {
            msg.what = MSG_REPLY;
        } else if (what == 229 && obj instanceof RspUpAndDownEntity) {
            msg.what = MSG_VOTE;
        } else {
            return;
        }
        sendHandlerMessage(msg);
    }

    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case MSG_LIST:
                onCommentList(msg.arg1, (RspCommentObjEntity) msg.obj);
                break;
            case MSG_REPLY:
                if (!pendingReplies.remove(Integer.valueOf(msg.arg1))) {
                    return;
                }
                dismissLoading();
                RspReplyCommentEntity reply = (RspReplyCommentEntity) msg.obj;
                if (reply.isSucc) {
                    showToast(getString(R.string.views_comment_reply_succ));
                    closeReply();
                    requestPage(1, false, PageAction.TYPE_REFRESH);
                } else {
                    showToast(!TextUtils.isEmpty(reply.msg) ? reply.msg : getString(R.string.views_comment_reply_fail));
                }
                break;
            case MSG_VOTE:
                if (!pendingVotes.remove(Integer.valueOf(msg.arg1))) {
                    return;
                }
                RspUpAndDownEntity vote = (RspUpAndDownEntity) msg.obj;
                if (!vote.isSucc) {
                    showToast(!TextUtils.isEmpty(vote.msg) ? vote.msg : getString(R.string.error_tips));
                    undoVote(votePosition);
                }
                break;
            default:
                break;
        }
    }

    private void onCommentList(int seqId, RspCommentObjEntity rsp) {
        // A first page asked with the disk cache is answered twice under one id, from the cache
        // and then from the server, so its action is kept for the second answer.
        PageAction action = pendingPages.get(seqId);
        if (action == null) {
            return;
        }
        PCommentObjListEntity data = rsp.isSucc ? rsp.mEntity : null;
        ArrayList<PMyCommentEntity> list = data != null && data.comment != null ? data.comment : new ArrayList<PMyCommentEntity>();
        if (action == PageAction.TYPE_REFRESH) {
            msgPage.completeRefresh(rsp.isSucc);
            if (data == null) {
                if (adapter == null || adapter.getCount() == 0) {
                    emptyView.showErrorState();
                }
                return;
            }
            if (adapter == null) {
                adapter = new CommentListAdapter(this, list);
                adapter.setItemListener(commentListener);
                adapter.updatePageFlag(data.page);
                msgPage.setListAdapter(adapter);
            } else {
                adapter.updatePageFlag(data.page);
                adapter.reSetList(list);
            }
            header.updateType(KeZhanHeaderCommentView.TYPE_8);
            header.setNum(getString(R.string.views_comment_total, data.total));
            if (list.isEmpty()) {
                emptyView.setErrorTips(getString(R.string.comment_list_empty));
                emptyView.showErrorState();
                msgPage.setVisibility(View.GONE);
            } else {
                emptyView.loadSucc();
                emptyView.setVisibility(View.GONE);
                msgPage.setVisibility(View.VISIBLE);
            }
        } else {
            if (data == null || adapter == null) {
                msgPage.updateState(5);
                return;
            }
            adapter.appendList(list);
            adapter.updatePageFlag(data.page);
        }
        adapter.setType(data.page != null && data.page.hasnext == 1 ? 10 : 11);
    }

    /** Puts back the counts of the row that was voted on. */
    private void undoVote(int position) {
        ListView listView = msgPage.getListView();
        if (listView == null || position < 0) {
            return;
        }
        int index = position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
        if (index >= 0 && index < listView.getChildCount()) {
            View row = listView.getChildAt(index);
            if (row instanceof CommentCourseItem) {
                ((CommentCourseItem) row).callBackData();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PUBLISH && resultCode == RESULT_OK) {
            requestPage(1, false, PageAction.TYPE_REFRESH);
        }
    }
}
