/*
 * Shows three message lists (system 100, comment 101, question 102) that share one paged list
 * view, with pull-to-refresh, load-more, swipe delete and an edit mode for marking or deleting
 * many items at once. sendRequest asks ProtocolManager for a page and files the returned request
 * id with a PageRequest in pendingRequests. handleReceiveMsg matches the 248 reply to that id,
 * turns it into a Message whose what says refresh, load-more or error and whose arg1 holds the
 * list type, and posts it to handleMessage2. handleMessage2 then fills or creates that type's
 * adapter in listAdapters. currentType decides which adapter every listener acts on, and the three
 * unread counters drive the dots in subHeader.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.common.task.JobScheduler;
import com.veldato.adapter.SysMsgAdapter;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.cache.SysMsgCache;
import com.veldato.component.ItemViewLine;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.component.SysMsgBottomView;
import com.veldato.component.SysMsgSubHeader;
import com.veldato.controller.LoginController;
import com.veldato.controller.ReportController;
import com.veldato.entity.PPageEntity;
import com.veldato.entity.PSysMsgItemEntity;
import com.veldato.entity.SysMsgRedEntity;
import com.veldato.entity.VCourseSimpleEntity;
import com.veldato.entity.PageRequest;
import com.veldato.listener.MessageActionListener;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspMsgDelEntity;
import com.veldato.http.rsp.RspSysMsgEntity;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.PageAction;
import com.veldato.msglist.PageUtils;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.msglist.base.ListItem;
import com.veldato.msglist.swipe.SwipeMenu;
import com.veldato.msglist.swipe.SwipeMenuListView;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述: 系统消息
 *
 */
public class SysMsgActivity extends BaseNormalActivity {
    /**
     * Keys are request ids returned by ProtocolManager. List requests store the PageRequest that
     * made them, so the reply can be routed to the right type and action. Delete requests store
     * null, only so that their 251 reply passes the containsKey check in handleReceiveMsg.
     */
    private Map<Integer, PageRequest> pendingRequests = new HashMap<Integer, PageRequest>();

    private KeZhanHeaderView headerView;
    private MsgPage msgPage;
    private SysMsgSubHeader subHeader;
    private SysMsgBottomView bottomView;
    // 标记是否点击相应红点来的
    private int   commentReadFlag  = 0;
    /**
     * Each read flag is set to 1 only when an unread item of its type is tapped. sendReadRequests
     * then asks again for that type's first page when the screen is left.
     */
    private int   qaReadFlag       = 0;
    private int   sysReadFlag      = 0;

    /**
     * Unread counters start from the intent extra and are pushed to subHeader.initDot after every
     * change. An item tap stops them at zero, while batch read and batch delete subtract the
     * selected unread count.
     */
    private int   commentMsgCount = 0;
    private int   qaMsgCount      = 0;
    private int   sysMsgCount     = 0;

    /**
     * The starting value 100 selects the system list, which matches subHeader.updateType(0) and
     * case 0 of the tab listener.
     */
    private int   currentType = 100;// 当前消息点击类型

    /**
     * Codes that handleReceiveMsg puts in Message.what and handleMessage2 switches on.
     */
    private final int msgRefresh  = 0x100;
    private final int msgLoadMore = 0x101;
    private final int msgError    = 0x102;

    // [type,adapter]
    private Map<Integer, SysMsgAdapter> listAdapters = new HashMap<Integer, SysMsgAdapter>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initExtras must run before initViews, because initViews hands the counters to
        // subHeader.initDot. The receivers are registered before the first request so that its 248
        // reply is delivered.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sysmsg_layout);
        initExtras();
        initViews();

        registerMsgReceiver(248);
        registerMsgReceiver(251);

        showDefaultLoading();
        sendRequest(true, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportController.getInstance().onPageShow("psysmsg");
    }

    private void initExtras() {
        // When the extra is absent, all three counters stay at 0 and no dots are shown.
        SysMsgRedEntity soumendEntity = (SysMsgRedEntity) getIntent().getSerializableExtra("key_public");
        if(soumendEntity != null) {
            commentMsgCount = soumendEntity.commentMsg;
            qaMsgCount      = soumendEntity.qaMsg;
            sysMsgCount     = soumendEntity.sysMsg;
        }

        Logger.debug(className, "[initExtras]  commentMsg:" + commentMsgCount + "  qaMsg:" + qaMsgCount + "  sysMsg:" + sysMsgCount);
    }



    private void initViews() {

        headerView  = (KeZhanHeaderView) this.findViewById(R.id.header);
        headerView.updateType(9);
        String tmpStr = this.getResources().getString(R.string.sysmsg_str_title);
        headerView.setTitle(tmpStr);
        // The right button toggles edit mode on the current list only. The left button leaves the
        // screen.
        headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {

            @Override
            public void btnRightClick() {
                // When the current type has no adapter yet, because its list has not loaded, the
                // button does nothing.
                SysMsgAdapter svcadapter = listAdapters.get(currentType);
                if(svcadapter != null) {
                    boolean isEdit = svcadapter.getIsEdit();
                    svcadapter.setEdit(!isEdit);
                    String tmpStr = null;
                    // isEdit holds the state from before the toggle, so true means edit mode is
                    // being left: the label goes back to the edit text and the bottom bar hides.
                    if (isEdit) {
                        tmpStr = SysMsgActivity.this.getResources().getString(R.string.edit);
                        bottomView.setVisibility(View.GONE);
                    } else {
                        tmpStr = SysMsgActivity.this.getResources().getString(R.string.cancle);
                        bottomView.setVisibility(View.VISIBLE);
                    }

                    // 无论编辑与不编辑，都需要重置全选
                    bottomView.resetFlag();
                    headerView.setRightText(tmpStr);
                }
            }

            @Override
            public void btnLeftClick() {
                // Same order as onBackPressed, so both ways out re-request the lists that had
                // items read.
                sendReadRequests();
                finish();
            }

        });

        tmpStr = this.getResources().getString(R.string.edit);
        headerView.setRightText(tmpStr);

        subHeader = (SysMsgSubHeader) findViewById(R.id.header_sub);
        subHeader.setIBtnListener(subHeaderListener);
        subHeader.updateType(0);
        subHeader.initDot(commentMsgCount, qaMsgCount, sysMsgCount);

        msgPage = (MsgPage) findViewById(R.id.msgpage);
        msgPage.setRefreshListener(refreshListener);
        msgPage.setEnablePullDown(true);
        msgPage.setAutoLoadMore(true);
        msgPage.setListViewScrollBar(true); // 显示滚动条。

        // This one header row sits at list position 0, which is why the item click handler
        // subtracts 1 to reach the adapter index.
        ItemViewLine topLine = new ItemViewLine(this);
        msgPage.addHeaderView(topLine);

        msgPage.initCreator();
        msgPage.setOnMenuItemClickListener(menuItemClickListener);

        bottomView = (SysMsgBottomView) findViewById(R.id.bottomview);
        bottomView.setIListener(bottomClickListener);

        msgPage.getListView().setOnItemClickListener(itemClickListener);
    }

    /**
     * A tap first marks the item read if needed, then opens a screen chosen by the current type.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SysMsgAdapter svcadapter = listAdapters.get(currentType);
            if(svcadapter != null) {
                // Position 0 is the top line header. For example, position 3 reads adapter item 2.
                if(position > 0) {
                    // 减去头部的
                    PSysMsgItemEntity item = (PSysMsgItemEntity) svcadapter.getItem(position - 1);
                    // Only unread items change the counters. The item is marked read in three
                    // places: the counter and its flag, the cache job, and is_view on the
                    // in-memory entity, so the adapter draws it as read at once.
                    if(item.is_view == 0) {
                        if (currentType == 102) {// 问答
                            qaMsgCount--;
                            if(qaMsgCount < 0) {
                                qaMsgCount = 0;
                            }
                            qaReadFlag = 1;
                        } else if (currentType == 101) {// 评论
                            commentMsgCount--;
                            if(commentMsgCount < 0) {
                                commentMsgCount = 0;
                            }
                            commentReadFlag = 1;
                        } else {// 系统
                            sysMsgCount--;
                            if(sysMsgCount < 0) {
                                sysMsgCount = 0;
                            }
                            sysReadFlag = 1;
                        }
                        List<Long> tmpReadList = new ArrayList<Long>();
                        tmpReadList.add(item.id);
                        markCacheRead(tmpReadList);

                        // 本地标示已读
                        item.is_view = 1;
                    }
                    // The dots and the list are refreshed even for items that were already read,
                    // which is harmless because the counters did not change.
                    subHeader.initDot(commentMsgCount, qaMsgCount, sysMsgCount);
                    svcadapter.notifyDataSetChanged();
                    if (currentType == 102) {// 问答
                        IntentUtils.startQuestionDetailActivity(SysMsgActivity.this, item.fid + "", item.oid + "", null);

                    } else if (currentType == 101) {// 评论
                        VCourseSimpleEntity vEntity = new VCourseSimpleEntity();
                        vEntity.cId = item.fid + "";
                        // Only otype 1 and 2 set vEntity.type; any other otype leaves the entity's
                        // default.
                        if (item.otype == 1) {
                            vEntity.type = 1;
                        } else if (item.otype == 2) {
                            vEntity.type = 2;
                        }

                        vEntity.isShowEditBtn = false;
                        IntentUtils.startCommentCourse(SysMsgActivity.this, vEntity);

                    } else if (item.op == 12 || item.op == 13) {// 12 - 老师删课, 13 - 课程状态变成删除,
                        IntentUtils.startClassDetailActivity(SysMsgActivity.this, item.oid + "", 1);

                    } else {
                        // A url is opened only for a logged-in user and only when it is not empty.
                        // When not logged in, a toast is shown instead.
                        if(LoginController.getInstance().isLogin()) {
                            if (!TextUtils.isEmpty(item.url)) {
                                IntentUtils.startIntentAndLoanSDK(SysMsgActivity.this, item.url, false, -1, true);
                            }
                        } else {
                            showToast("请登录");
                        }

                    }

                    Logger.debug(className, "[OnItemClickListener]  type:" + item.otype);
                }

            }

        }
    };

    /**
     * 左滑删除
     */
    private SwipeMenuListView.MenuItemClickListener menuItemClickListener = new SwipeMenuListView.MenuItemClickListener() {
        // The item is removed from the adapter before the server replies. The 251 reply is only
        // logged, so a failed delete does not restore it. The swipe position goes to the adapter
        // without the header offset used by item clicks.
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

            SysMsgAdapter svcadapter = listAdapters.get(currentType);
            PSysMsgItemEntity item = (PSysMsgItemEntity) svcadapter.getItem(position);
            if (item != null) {
                svcadapter.removeItem(item);
                int reqid = ProtocolManager.getInstance().reqDelSysMsg(item.id);
                pendingRequests.put(reqid, null);
            }

            return false;
        }
    };

    /**
     * 底部操作按钮
     */
    private MessageActionListener bottomClickListener = new MessageActionListener() {
        // The selected ids go out in one delete request and are removed locally straight away. The
        // current type's counter then drops by the size of the adapter's selected unread list.
        @Override
        public void onDel() {
            SysMsgAdapter svcadapter = listAdapters.get(currentType);
            if(svcadapter != null) {
                List<Long> idsList = svcadapter.getSelectList();
                int reqid = ProtocolManager.getInstance().reqDelSysMsg(idsList);
                svcadapter.delSysMsg(idsList);
                pendingRequests.put(reqid, null);
                List<Long> unreadList = svcadapter.getSelectUnReadList();
                if (currentType == 102) {// 问答--- 小计数
                    qaMsgCount = qaMsgCount - unreadList.size();
                } else if (currentType == 101) {// 评论
                    commentMsgCount = commentMsgCount - unreadList.size();
                } else if (currentType == 100) {
                    sysMsgCount = sysMsgCount - unreadList.size();
                }

                subHeader.initDot(commentMsgCount,  qaMsgCount, sysMsgCount);
            }

            // Edit mode is left even when there was no adapter to act on.
            exitEditMode();
        }

        @Override
        public void onRead() {
            Logger.debug(className, "[onRead]....");

            SysMsgAdapter svcadapter = listAdapters.get(currentType);
            if(svcadapter != null) {
                List<Long> idsList = svcadapter.getSelectUnReadList();
                Logger.debug(className, "[onRead] size:" + idsList.size());

                markCacheRead(idsList);

                svcadapter.setSelectRead();

                if (currentType == 102) {// 问答--- 小计数
                    qaMsgCount = qaMsgCount - idsList.size();
                } else if (currentType == 101) {// 评论
                    commentMsgCount = commentMsgCount - idsList.size();
                } else if (currentType == 100) {
                    sysMsgCount = sysMsgCount - idsList.size();
                }

                subHeader.initDot(commentMsgCount, qaMsgCount, sysMsgCount);

            }

            exitEditMode();
        }

        @Override
        public void onSelect(boolean isSelectAll) {
            Logger.debug(className, "[onSelect] isSelectAll:" + isSelectAll);
            SysMsgAdapter svcadapter = listAdapters.get(currentType);
            if(svcadapter != null) {// 全选与全不选
                svcadapter.setIsSelectAll(isSelectAll);
            }
        }
    };

    private RefreshListener refreshListener = new RefreshListener() {

        @Override
        public void onRefresh(NLPullRefreshView nlPullRefreshView) {
            sendRequest(true, 0, 0);
        }

        @Override
        public void bottomClick(int position) {
            msgPage.updateState(1);
            SysMsgAdapter svcadapter = listAdapters.get(currentType);
            if (svcadapter == null) {
                sendRequest(false, 0, 0);
            } else {
                svcadapter.updateState(1);
                // request nextpage
                PPageEntity pageEntity = svcadapter.getPageFlag();
                if (pageEntity != null) {
                    PSysMsgItemEntity lastMsg = svcadapter.getLastItem();
                    long nextId = 0;
                    if (lastMsg != null) {
                        nextId = lastMsg.id;
                    }
                    int nextPage = PageUtils.getNextPage(pageEntity);
                    sendRequest(false, nextId, nextPage);
                } else {
                    sendRequest(true, 0, 0);
                }
            }
        }
    };

    /**
     * Switching tabs first clears edit mode on every adapter. A cached adapter that has items is
     * swapped in with no network call. Otherwise a loading view is shown and page one is
     * requested. An unknown index returns before currentType changes.
     */
    private ConfirmDialogAdapter subHeaderListener = new ConfirmDialogAdapter() {
        @Override
        public void btnOk(Object data, int index) {

            resetEditState();
            SysMsgAdapter svcadapter;
            switch (index) {
                case 0:// 系统消息
                    currentType = 100;

                    svcadapter = listAdapters.get(currentType);
                    if (svcadapter != null && svcadapter.getCount() > 0) {
                        msgPage.setListAdapter(svcadapter);
                        return;
                    }

                    break;
                case 1:// 评论消息
                    currentType = 101;

                    svcadapter = listAdapters.get(currentType);
                    if (svcadapter != null && svcadapter.getCount() > 0) {
                        msgPage.setListAdapter(svcadapter);
                        return;
                    }

                    break;
                case 2:// 问答消息
                    currentType = 102;

                    svcadapter = listAdapters.get(currentType);
                    if (svcadapter != null && svcadapter.getCount() > 0) {
                        msgPage.setListAdapter(svcadapter);
                        return;
                    }

                    break;
                default:
                    return;
            }
            showDefaultLoading();
            sendRequest(true, 0, 0);

        }
    };

    /**
     * 发送网络请求
     */
    private void sendRequest(boolean isRefresh, long dataid, int page) {
        Logger.debug(className, "[sendRequest] type:" + currentType + "...");
        // currentType is copied into the PageRequest when the request is sent, so a reply that
        // arrives after a tab switch still updates the adapter of the type it was asked for.
        PageRequest pageReq = new PageRequest();
        pageReq.type = currentType;
        pageReq.action = isRefresh ? PageAction.TYPE_REFRESH : PageAction.TYPE_LOAD_MORE;
        int reqid = ProtocolManager.getInstance().reqSysMsg(currentType, dataid, page);
        pendingRequests.put(reqid, pageReq);
    }

    /* 处理接受到的网络数据 */
    @Override
    @SuppressWarnings("unchecked")
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        // The loading view is dismissed for every message, whether it is a success or an error.
        dismissLoading();
        SysMsgAdapter svcadapter;
        switch (msg.what) {
            case msgError:
                int type = msg.arg1;
                svcadapter = listAdapters.get(type);
                PageRequest reqdata = (PageRequest) msg.obj;
                // Only a failed load-more sets the adapter state to 2 and keeps the rows already
                // loaded. A failed refresh just ends the pull animation with false.
                if (svcadapter != null && reqdata.action == PageAction.TYPE_LOAD_MORE) {// 加载更多错误时，停留在当前页面
                    svcadapter.updateState(2);
                }
                msgPage.completeRefresh(false);

                break;
            case msgRefresh:
            case msgLoadMore:
                final RspSysMsgEntity rsp = (RspSysMsgEntity) msg.obj;

                final int typed = msg.arg1;
                // An empty refresh reply shows the empty view, but only when its type is still the
                // current one. updateList is not called in this case, so the adapter keeps its
                // previous rows.
                if(msg.what == msgRefresh && rsp.mEntity != null && rsp.mEntity.list != null && rsp.mEntity.list.size() <= 0) {
                    svcadapter = listAdapters.get(typed);
                    if ((svcadapter == null || svcadapter.getCount() <= 0 || svcadapter != null) && typed == currentType) {
                        switch (typed) {
                            case 100:
                            case 101:
                            case 102:
                                msgPage.setEmpty(10);
                                break;
                        }
                    }

                }else if (msg.what == msgRefresh) {
                    updateList(typed, rsp, false);

                } else {
                    updateList(typed, rsp, true);
                }

                // The pull or load animation is closed after every successful reply, including
                // empty ones.
                msgPage.completeRefresh(true);

                break;
        }
    }

    // 更新list
    @SuppressWarnings("unchecked")
    private void updateList(final int type, final RspSysMsgEntity rsp, boolean isAppend) {

        // The scroll offset is taken before the data changes, so that it can be restored when a
        // different adapter is set on the list.
        int firstVisiblePos = msgPage.getListView().getFirstVisiblePosition();
        View v = msgPage.getListView().getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();

        SysMsgAdapter svcadapter = listAdapters.get(type);
        if (svcadapter == null) {
            // The first reply for a type creates its adapter, with page flag and type 10, and
            // caches it in listAdapters. Later replies either append (load-more) or replace
            // (refresh) its list.
            svcadapter = new SysMsgAdapter((List) rsp.mEntity.list, 1);
            svcadapter.setActivity(this);

            svcadapter.setType(10);
            svcadapter.updatePageFlag(rsp.mEntity.page);

            listAdapters.put(type, svcadapter);

        } else {// update existed
            svcadapter.updatePageFlag(rsp.mEntity.page);
            if (isAppend) {// 加载更多
                svcadapter.appendList((List<ListItem>) (List) rsp.mEntity.list);

            } else {// 刷新
                svcadapter.reSetList((List<ListItem>) (List) rsp.mEntity.list);
            }
        }

        // setListAdapter runs only when the list shows another adapter. In that case the saved
        // first position and top offset are put back. A refresh or append on the adapter already
        // shown keeps the scroll as it is.
        if (msgPage.getListView().getAdapter() != svcadapter) {
            msgPage.setListAdapter(svcadapter);

            msgPage.getListView().setSelectionFromTop(firstVisiblePos, top);
        }

    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        // Only the current type's adapter leaves edit mode here. The header label and bottom bar
        // are shared, so they are reset together with it.
        SysMsgAdapter seladapter = listAdapters.get(currentType);
        if (seladapter != null) {
            seladapter.setEdit(false);
            // only update header bottom
            String tmpStr = this.getResources().getString(R.string.edit);
            headerView.setRightText(tmpStr);
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * 重置编辑状态
     */
    private void resetEditState() {
        // Unlike exitEditMode, this clears edit mode on every cached adapter and also resets the
        // select-all flag. It is used when the tab changes, so no hidden list stays in edit mode.
        String tmpStr = this.getResources().getString(R.string.edit);
        headerView.setRightText(tmpStr);
        bottomView.resetFlag();
        bottomView.setVisibility(View.GONE);

        SysMsgAdapter seladapter = null;
        for (Map.Entry<Integer, SysMsgAdapter> entry : listAdapters.entrySet()) {
            seladapter = entry.getValue();
            if (seladapter != null) {
                boolean isEdit = seladapter.getIsEdit();
                if (isEdit) {
                    seladapter.setEdit(false);
                }
            }
        }
    }

    /**
     * 标示数据库已读
     */
    private void markCacheRead(List<Long> ids) {
        // The cache update runs as a job on JobScheduler. The caller has already updated counters
        // and the in-memory items, so the screen does not wait for the write.
        JobScheduler.getInstance().submmitJob(new Runnable() {

            @Override
            public void run() {
                SysMsgCache msgCache = new SysMsgCache();
                int cnt = msgCache.updateReadFlag(ids);
                Logger.debug(className, "[updateCacheRead] cnt:" + cnt);
            }
        });
    }

    /**
     * 返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When request 262 comes back with result code 0 (Activity.RESULT_CANCELED), page one of
        // the current type is loaded again.
        if (resultCode == 0 && requestCode == 262) {
            showDefaultLoading();
            sendRequest(true, 0, 0);
        }
    }

    /**
     * 对已读过的类型重新请求第一页
     */
    private void sendReadRequests() {
        // These requests are not stored in pendingRequests, so this screen drops their replies.
        // They are sent only for types that had an unread item tapped.
        if(qaReadFlag == 1) {
            ProtocolManager.getInstance().reqSysMsg(102, 0, 0);
        }

        if(commentReadFlag == 1) {
            ProtocolManager.getInstance().reqSysMsg(101, 0, 0);
        }

        if(sysReadFlag == 1) {
            ProtocolManager.getInstance().reqSysMsg(100, 0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        sendReadRequests();
        super.onBackPressed();
    }

    /**
     * activity 收到消息
     * @param type
     * @param desc
     * @param msg
     */
    @Override
    public void handleReceiveMsg(int type, int desc, Object msg) {
        // Replies whose id was never recorded are ignored. Ids stay in the map after their reply
        // has been handled.
        if(pendingRequests.containsKey(desc)) {
            if (type == 248) {
                PageRequest req = pendingRequests.get(desc);

                RspSysMsgEntity rsp =(RspSysMsgEntity) msg;
                Message message = Message.obtain();

                // type
                message.arg1 = req.type;

                // A null or unsuccessful reply becomes msgError. That message carries the
                // PageRequest, so handleMessage2 can tell a failed load-more from a failed
                // refresh.
                if (rsp != null && rsp.isSucc) {
                    message.obj  = rsp;

                    if (req.action == PageAction.TYPE_REFRESH) {
                        message.what = msgRefresh;

                    } else if (req.action == PageAction.TYPE_LOAD_MORE) {
                        message.what = msgLoadMore;
                    }

                    if(rsp != null && rsp.mEntity != null && rsp.mEntity.list != null) {
                        for(int i = 0; i < rsp.mEntity.list.size(); i++) {
                            PSysMsgItemEntity sysitem = rsp.mEntity.list.get(i);
                            // 设定列表item类型
                            sysitem.mType = (req.type == 100) ? 1 : 2;
                        }
                    }
                } else {// 请求失败
                    message.obj  = req;
                    message.what = msgError;
                }

                // 更新UI
                sendHandlerMessage(message);

            } else if (type == 251) {
                // The delete reply is only logged. The list was already changed locally when the
                // delete was sent.
                RspMsgDelEntity rsp = (RspMsgDelEntity) msg;
                Logger.debug(className, "[handleReceiveMsg] rsp:" + rsp);
            }
        }
    }
}
