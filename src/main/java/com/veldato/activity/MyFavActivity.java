/*
 * Shows the user's saved courses, schools and questions in one list page with three tabs, fetching
 * each tab's data through ProtocolManager and keeping it in a per-tab adapter. Every request
 * returns a request id, which is stored in pendingRequests with a PageRequest that records the tab
 * it serves and whether it refreshes or loads more. handleReceiveMsg accepts only replies whose id
 * is in that map and wraps each one in a Message. handleMessage2 then fills the adapter, the empty
 * view and the pull-refresh state. currentTab is the state they all share: replies for a tab that
 * is not shown are dropped, and retry, pull-refresh, load-more and restart all request data for
 * that tab.
 */
package com.veldato.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.veldato.adapter.MyFocusCourseAdapter;
import com.veldato.adapter.MyFocusSchoolAdapter;
import com.veldato.adapter.QaAdapter;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.ItemViewLine;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.component.SysMsgSubHeader;
import com.veldato.controller.ReportController;
import com.veldato.entity.PFocusCourseEntity;
import com.veldato.entity.PFocusSchoolEntity;
import com.veldato.entity.PPageEntity;
import com.veldato.entity.PQAEntity;
import com.veldato.entity.PageRequest;
import com.veldato.listener.QaReplyListener;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspFocusCourseEntity;
import com.veldato.http.rsp.RspFocusSchoolEntity;
import com.veldato.http.rsp.RspQuestionListEntity;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.PageAction;
import com.veldato.msglist.PageUtils;
import com.veldato.msglist.listener.RefreshListener;
import com.dalbevio.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Switching tabs reuses an adapter that already holds rows instead of fetching again. Only the QA
 * tab pages, so only it turns on auto load-more and keeps a page flag.
 */
public class MyFavActivity extends BaseNormalActivity {
    /**
     * Pull-refresh list that hosts whichever tab adapter is current; it stays hidden while
     * emptyView shows the loading or error state.
     */
    private MsgPage msgPage;
    /**
     * Each adapter is created on the first non-empty reply for its tab and then kept, so a later
     * tab press can show it without a request.
     */
    private MyFocusCourseAdapter courseAdapter;
    private MyFocusSchoolAdapter schoolAdapter;
    private QaAdapter qaAdapter;
    private BlankEmptyView emptyView;

    /**
     * Maps each outstanding request id to what it was for. handleReceiveMsg drops any reply whose
     * id is absent, and for QA replies the stored action chooses refresh or load-more handling.
     */
    private Map<Integer,PageRequest> pendingRequests = new HashMap<Integer, PageRequest>();
    /**
     * Handler message ids that handleReceiveMsg sets and handleMessage2 switches on; QA replies
     * split into MSG_QA_LIST for page-one refreshes and MSG_QA_MORE for later pages.
     */
    private final int MSG_FOCUS_COURSE = 0x100;
    private final int MSG_FOCUS_SCHOOL = 0x101;
    private final int MSG_QA_LIST = 0x102;
    private final int MSG_QA_MORE = 0x103;

    /**
     * Tab ids held in currentTab and PageRequest.type. They start at 1 while the sub-header's
     * button types start at 0, so tabListener maps type 0 to TAB_COURSE, 1 to TAB_SCHOOL and 2 to
     * TAB_QA.
     */
    private final int TAB_COURSE = 1;
    private final int TAB_SCHOOL = 2;
    private final int TAB_QA = 3;
    /**
     * Starts on the course tab, which matches the course request that onCreate sends.
     */
    private int currentTab = TAB_COURSE;

    /**
     * Wires up the headers, the list and the empty view; onCreate runs it before any request, so a
     * reply finds msgPage and emptyView already set.
     */
    private void initViews() {
        KeZhanHeaderView mHeader = (KeZhanHeaderView) findViewById(R.id.header_myFocus);
        mHeader.updateType(1);
        mHeader.setTitle(R.string.my_fav_title);
        mHeader.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                // The back button returns RESULT_OK to the caller whatever the user did on this
                // page.
                MyFavActivity.this.setResult(RESULT_OK);
                MyFavActivity.this.finish();
            }
        });

        SysMsgSubHeader header = (SysMsgSubHeader) findViewById(R.id.header_sub);
        header.setIBtnListener(tabListener);
        header.updateType(1);

        msgPage = (MsgPage) findViewById(R.id.msgpage_MyFocus);
        msgPage.setListViewScrollBar(true);
        msgPage.setRefreshListener(refreshListener);

        emptyView = (BlankEmptyView) findViewById(R.id.emptyview_fouse);

        // The list starts hidden with the loading state shown until the first course reply
        // arrives.
        msgPage.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoadingState();

        // This divider becomes list position 0, which is why item clicks skip position 0 and read
        // item position-1.
        ItemViewLine viewLine=new ItemViewLine(this);
        msgPage.addHeaderView(viewLine);

        msgPage.getListView().setOnItemClickListener(itemClickListener);
    }

    /**
     * Works out which tab is shown from the adapter's class rather than from currentTab, then
     * opens the matching detail page. Because of the header view, the list wraps the adapter in a
     * HeaderViewListAdapter, so the adapter is unwrapped first; a click at position 3, for
     * example, reads adapter item 2.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ReportController.getInstance().onEvent("emyCollectionPageCollectionList");
            ListAdapter adapter = (ListAdapter) parent.getAdapter();
            if (adapter instanceof HeaderViewListAdapter){
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            // Position 0 is the divider header and has no entity behind it.
            if (adapter != null && position>0){
                if (adapter instanceof MyFocusCourseAdapter){
                    PFocusCourseEntity entity = (PFocusCourseEntity) ((MyFocusCourseAdapter) adapter).getItem(position-1);
                    if (entity != null){
                        IntentUtils.startCourseDetailActivity(MyFavActivity.this,entity.id);
                    }
                }else if (adapter instanceof MyFocusSchoolAdapter){
                    PFocusSchoolEntity entity = (PFocusSchoolEntity) ((MyFocusSchoolAdapter) adapter).getItem(position-1);
                    if (entity != null){
                        IntentUtils.startSchoolDetailActivity(MyFavActivity.this,entity.id,entity.name);
                    }
                }else if (adapter instanceof QaAdapter){
                    PQAEntity entity = (PQAEntity) ((QaAdapter) adapter).getItem(position - 1);
                    if (entity != null){
                        // The question detail page takes the id as text, so the numeric id is
                        // turned into a string here.
                        IntentUtils.startQuestionDetailActivity(MyFavActivity.this,entity.id+"");
                    }
                }
            }
        }
    };

    /**
     * Opens a question only while its status is 0; any other status shows the expired toast
     * instead of navigating.
     */
    private QaReplyListener qaReplyListener = new QaReplyListener() {
        @Override
        public void replyQa(PQAEntity entity) {
            if (entity.status==0){
                IntentUtils.startQuestionDetailActivity(MyFavActivity.this, entity.id + "");
            }else{
                Toast.makeText(MyFavActivity.this, R.string.my_qa_expired, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Handles a tab press. If that tab's adapter already has rows, it is put back on the list at
     * once with no request. Otherwise a page-one refresh is sent and recorded in pendingRequests,
     * and the loading state shows until handleMessage2 gets the reply.
     */
    private ConfirmDialogAdapter tabListener = new ConfirmDialogAdapter() {
        @Override
        public void btnOk(Object obj, int type) {
            int reqId = 0;
            PageRequest pageRequest = null;

            switch (type){
                case 0: // 课程
                    ReportController.getInstance().onEvent("emyCollectionPageTabCourse");
                    // Course and school lists are not paged, so auto load-more is turned off
                    // before either one is shown.
                    msgPage.reSetAutoLoadMore(false);
                    if (courseAdapter != null && courseAdapter.getCount() > 0){
                        msgPage.setListAdapter(courseAdapter);
                        emptyView.setVisibility(View.GONE);
                        msgPage.setVisibility(View.VISIBLE);
                        // currentTab must be set on this early return as well, because it skips
                        // the shared code below the switch.
                        currentTab = TAB_COURSE;
                        return;
                    }

                    reqId = ProtocolManager.getInstance().getReqFocusCourse();
                    pageRequest = new PageRequest();
                    pageRequest.type = TAB_COURSE;
                    pageRequest.action = PageAction.TYPE_REFRESH;

                    break;
                case 1: // 学校
                    ReportController.getInstance().onEvent("emyCollectionPageTabOrganization");
                    msgPage.reSetAutoLoadMore(false);
                    if (schoolAdapter != null && schoolAdapter.getCount() > 0){
                        msgPage.setListAdapter(schoolAdapter);
                        emptyView.setVisibility(View.GONE);
                        msgPage.setVisibility(View.VISIBLE);
                        currentTab = TAB_SCHOOL;
                        return;
                    }

                    reqId = ProtocolManager.getInstance().getReqFocusSchool();
                    pageRequest = new PageRequest();
                    pageRequest.type = TAB_SCHOOL;
                    pageRequest.action = PageAction.TYPE_REFRESH;

                    break;
                // The QA case handles its own request and views and then returns, so it never
                // reaches the shared code below; it sets currentTab on both the cached and the
                // fetched path.
                case 2: // 问答
                    ReportController.getInstance().onEvent("emyCollectionPageTabQA");
                    msgPage.reSetAutoLoadMore(true);
                    if (qaAdapter != null && qaAdapter.getCount() > 0){
                        msgPage.setListAdapter(qaAdapter);
                        emptyView.setVisibility(View.GONE);
                        msgPage.setVisibility(View.VISIBLE);
                    }else {
                        // Page 1 is the first page; bottomClick asks for later pages with the same
                        // call.
                        reqId = ProtocolManager.getInstance().reqFavQA(1, 0);
                        pageRequest = new PageRequest();
                        pageRequest.type = TAB_QA;
                        pageRequest.action = PageAction.TYPE_REFRESH;
                        pendingRequests.put(reqId, pageRequest);
                        msgPage.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.showLoadingState();
                    }
                    currentTab = TAB_QA;
                    return;
                // An unknown button type changes nothing, including currentTab.
                default:
                    return;
            }

            // Reached only for courses and schools; pageRequest is non-null here because both of
            // those cases set it before break.
            pendingRequests.put(reqId, pageRequest);
            msgPage.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showLoadingState();

            // This works because PageRequest.type holds the same TAB value that currentTab uses.
            currentTab = pageRequest.type;
        }
    };

    /**
     * Set only after a failed reply. The retry button reads currentTab when pressed and requests
     * page one for that tab, not necessarily the tab that failed.
     */
    private void setEmptyRetryListener(){
        emptyView.setBlankListener(new BlankEmptyView.BlankListener() {
            @Override
            public void btnRefresh() {
                // The request is recorded while the list stays hidden; handleMessage2 reveals the
                // list when a successful reply arrives.
                emptyView.showLoadingState();

                int reqId = 0;
                PageRequest pageRequest = null;

                if (currentTab == TAB_COURSE){
                    reqId = ProtocolManager.getInstance().getReqFocusCourse();
                    pageRequest = new PageRequest();
                    pageRequest.type = TAB_COURSE;
                    pageRequest.action = PageAction.TYPE_REFRESH;
                }else if (currentTab == TAB_SCHOOL){
                    reqId = ProtocolManager.getInstance().getReqFocusSchool();
                    pageRequest = new PageRequest();
                    pageRequest.type = TAB_SCHOOL;
                    pageRequest.action = PageAction.TYPE_REFRESH;

                }else if (currentTab == TAB_QA){
                    reqId = ProtocolManager.getInstance().reqFavQA(1, 0);
                    pageRequest = new PageRequest();
                    pageRequest.type = TAB_QA;
                    pageRequest.action = PageAction.TYPE_REFRESH;

                } else {
                    // With no known tab, nothing is requested and the loading state stays on
                    // screen.
                    return;
                }

                pendingRequests.put(reqId, pageRequest);
            }
        });
    }

    /**
     * A pull-down always reloads page one of the current tab as a refresh; handleMessage2 later
     * calls completeRefresh with the reply's success to end the pull indicator.
     */
    private RefreshListener refreshListener = new RefreshListener() {
        @Override
        public void onRefresh(NLPullRefreshView mPullRefreshView) {
            Logger.debug(className, "[onRefresh].....");

            if (currentTab == TAB_COURSE){
                int reqId = 0;
                PageRequest pageRequest = null;

                reqId = ProtocolManager.getInstance().getReqFocusCourse();
                pageRequest = new PageRequest();
                pageRequest.type = TAB_COURSE;
                pageRequest.action = PageAction.TYPE_REFRESH;

                pendingRequests.put(reqId, pageRequest);
            }else if (currentTab == TAB_SCHOOL){
                int reqId = 0;
                PageRequest pageRequest = null;

                reqId = ProtocolManager.getInstance().getReqFocusSchool();
                pageRequest = new PageRequest();
                pageRequest.type = TAB_SCHOOL;
                pageRequest.action = PageAction.TYPE_REFRESH;

                pendingRequests.put(reqId, pageRequest);

            }else if (currentTab == TAB_QA){
                int reqId = 0;
                PageRequest pageRequest = null;

                reqId = ProtocolManager.getInstance().reqFavQA(1, 0);
                pageRequest = new PageRequest();
                pageRequest.type = TAB_QA;
                pageRequest.action = PageAction.TYPE_REFRESH;

                pendingRequests.put(reqId, pageRequest);

            }else{
                return;
            }

        }

        @Override
        public void bottomClick(int pos) {
            if (qaAdapter == null || currentTab != TAB_QA){
                return;
            }

            qaAdapter.updateState(1);

            PPageEntity pageEntity = qaAdapter.getPageFlag();
            if (pageEntity == null){
                qaAdapter.updateState(5);
                return;
            }
            int nextPage = PageUtils.getNextPage(pageEntity);
            int reqId = ProtocolManager.getInstance().reqFavQA(nextPage,0);
            PageRequest pageRequest = new PageRequest();
            pageRequest.type = TAB_QA;
            pageRequest.action = PageAction.TYPE_LOAD_MORE;

            pendingRequests.put(reqId, pageRequest);
        }
    };

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);

        int msgId = msg.what;
        switch (msgId){
            case MSG_FOCUS_COURSE:
                RspFocusCourseEntity courseEntity = (RspFocusCourseEntity) msg.obj;
                // A reply for a tab that is no longer shown is ignored; a pull-refresh still ends.
                if (currentTab != TAB_COURSE){
                    msgPage.completeRefresh(courseEntity.isSucc);
                    break;
                }
                // isSucc chooses between showing data and showing the error view; on success the
                // rows may still be empty.
                if (courseEntity.isSucc){
                    emptyView.setVisibility(View.GONE);
                    msgPage.setVisibility(View.VISIBLE);

                    if (courseEntity.mList != null && courseEntity.mList.size() > 0){
                        // The first non-empty reply creates the adapter and attaches it to the
                        // list; later replies only replace its rows and do not attach it again.
                        if (courseAdapter == null){
                            courseAdapter = new MyFocusCourseAdapter(courseEntity.mList);
                            courseAdapter.setType(11);
                            msgPage.setListAdapter(courseAdapter);
                        }else {
                            courseAdapter.reSetList(courseEntity.mList);
                        }
                        // Type 11 is used for lists of at most 8 rows, which the code's own note
                        // treats as less than one page, and type 10 otherwise: 8 rows give 11 and
                        // 9 rows give 10.
                        if (courseEntity != null && courseEntity.mList != null && courseEntity.mList.size() <= 8){ // 小于一页
                            courseAdapter.setType(11);
                        }else {
                            courseAdapter.setType(10);
                        }
                    }else{
                        // A reload that finds none (the last one unfollowed) drops the rows shown before.
                        if (courseAdapter != null) courseAdapter.reSetList(courseEntity.mList);
                        // Each tab passes its own value here: 1 for courses, 2 for schools and 10
                        // for questions.
                        msgPage.setEmpty(1);
                    }
                }else{
                    // The empty view is reset before it shows its error state, and the retry
                    // listener is set so that its button requests the current tab again.
                    emptyView.reSetState();
                    emptyView.showErrorState();
                    setEmptyRetryListener();
                }
                // Called after success and failure alike, so a pull-refresh is always ended for
                // course replies.
                msgPage.completeRefresh(courseEntity.isSucc);

                break;
            // Follows the same steps as the course branch, for the school tab and its adapter.
            case MSG_FOCUS_SCHOOL:
                RspFocusSchoolEntity schoolEntity = (RspFocusSchoolEntity) msg.obj;
                if (currentTab != TAB_SCHOOL){
                    msgPage.completeRefresh(schoolEntity.isSucc);
                    break;
                }

                if (schoolEntity.isSucc){
                    emptyView.setVisibility(View.GONE);
                    msgPage.setVisibility(View.VISIBLE);

                    if (schoolEntity.mList != null && schoolEntity.mList.size() > 0){
                        if (schoolAdapter == null){
                            schoolAdapter = new MyFocusSchoolAdapter(schoolEntity.mList);
                            schoolAdapter.setType(11);
                            msgPage.setListAdapter(schoolAdapter);
                        }else {
                            schoolAdapter.reSetList(schoolEntity.mList);
                        }
                        if (schoolEntity != null && schoolEntity.mList != null && schoolEntity.mList.size() <= 8){ // 小于一页
                            schoolAdapter.setType(11);
                        }else {
                            schoolAdapter.setType(10);
                        }
                    }else{
                        if (schoolAdapter != null) schoolAdapter.reSetList(schoolEntity.mList);
                        msgPage.setEmpty(2);
                    }
                }else{
                    emptyView.reSetState();
                    emptyView.showErrorState();
                    setEmptyRetryListener();
                }
                msgPage.completeRefresh(schoolEntity.isSucc);

                break;
            // Page-one and later-page QA replies share this branch; msgId tells them apart
            // wherever refresh and load-more differ.
            case MSG_QA_LIST: // 切换/刷新
            case MSG_QA_MORE:
                RspQuestionListEntity qaListEntity = (RspQuestionListEntity) msg.obj;
                if (currentTab != TAB_QA){
                    // A dropped load-more leaves the bar able to ask for that page again.
                    if (msgId == MSG_QA_MORE){
                        // qaAdapter is non-null here, because a load-more request is sent only
                        // from bottomClick after it checks qaAdapter.
                        qaAdapter.updateState(3);
                    }else{
                        msgPage.completeRefresh(qaListEntity.isSucc);
                    }
                    break;
                }

                // Three outcomes follow: a reply with rows, a reply with an empty list, and
                // anything else, such as a null reply or body, which is handled as an error.
                if (qaListEntity != null && qaListEntity.mEntity != null && qaListEntity.mEntity.list.size() > 0){
                    emptyView.loadSucc();
                    msgPage.setVisibility(View.VISIBLE);
                    if (qaAdapter == null){
                        // The first QA adapter is set up once here (divider, host activity, reply
                        // listener and hideQa) and then attached to the list.
                        qaAdapter = new QaAdapter(qaListEntity.mEntity.list);
                        qaAdapter.setDividerHeight(1);
                        qaAdapter.setActivity(this);
                        qaAdapter.setReplyListener(qaReplyListener);
                        qaAdapter.hideQa();
                        msgPage.setListAdapter(qaAdapter);
                    }else {
                        // A later page is added after the rows already shown, while a refresh
                        // replaces them.
                        if (msgId == MSG_QA_MORE){
                            qaAdapter.appendList(qaListEntity.mEntity.list);
                        }else{
                            qaAdapter.reSetList(qaListEntity.mEntity.list);
                        }
                    }
                    // bottomClick reads the page flag stored here to find the next page; without a
                    // flag, load-more stops at state 5.
                    if (qaListEntity != null && qaListEntity.mEntity != null && qaListEntity.mEntity.page != null){
                        qaAdapter.updatePageFlag(qaListEntity.mEntity.page);
                    }
                    // Only this reply's size is checked, so a load-more that returns 8 or fewer
                    // rows sets type 11 even when earlier pages are on screen.
                    if (qaListEntity != null && qaListEntity.mEntity != null && qaListEntity.mEntity.list != null && qaListEntity.mEntity.list.size() <= 8){ // 小于一页
                        qaAdapter.setType(11);
                    }else {
                        qaAdapter.setType(10);
                    }
                    msgPage.completeRefresh(qaListEntity.isSucc);
                }else if (qaListEntity != null && qaListEntity.mEntity != null && qaListEntity.mEntity.list.size()<=0){
                    emptyView.loadSucc();
                    // An empty first page shows the list with its empty state, while an empty
                    // later page only moves the adapter to state 2 and keeps the rows already
                    // loaded.
                    if (msgId == MSG_QA_LIST){ // 空
                        msgPage.setVisibility(View.VISIBLE);
                        msgPage.setEmpty(10);
                    }else {
                        qaAdapter.updateState(2);
                    }
                }else{ // error
                    if (msgId == MSG_QA_MORE){
                        // A failed later page sets the adapter to state 5 and leaves its rows in
                        // place.
                        qaAdapter.updateState(5);
                    }else{
                        // A failed refresh shows the error view only when no questions are shown
                        // yet; otherwise the old rows stay visible.
                        if (qaAdapter == null || qaAdapter.getCount() <= 0){
                            emptyView.reSetState();
                            emptyView.showErrorState();
                            setEmptyRetryListener();
                        }
                        msgPage.completeRefresh(false);
                    }
                }

                break;
        }
    }

    @Override
    public void handleReceiveMsg(int action, int reqId, Object obj) {
        switch (action) {
            case 210: // focus course
                if (!pendingRequests.containsKey(reqId)){
                    return;
                }
                if (!(obj instanceof RspFocusCourseEntity)) {
                    return;
                }

                RspFocusCourseEntity courseEntity = (RspFocusCourseEntity) obj;

                // Message.obtain takes a message from the platform's pool rather than creating a
                // new one.
                Message msgCourse = Message.obtain();
                msgCourse.what = MSG_FOCUS_COURSE;
                msgCourse.obj = courseEntity;
                sendHandlerMessage(msgCourse);

                break;
            case 209: // focus school
                if (!pendingRequests.containsKey(reqId)){
                    return;
                }
                if (!(obj instanceof RspFocusSchoolEntity)) {
                    return;
                }

                RspFocusSchoolEntity schoolEntity = (RspFocusSchoolEntity) obj;
                Logger.debug(className,"[handleReceiveMsg]succ:"+schoolEntity.isSucc);

                Message msgSchool = Message.obtain();
                msgSchool.what = MSG_FOCUS_SCHOOL;
                msgSchool.obj = schoolEntity;
                sendHandlerMessage(msgSchool);

                break;
            case 253: // 切换/刷新+更多
                if (!pendingRequests.containsKey(reqId)){
                    return;
                }

                // pageRequest is non-null because containsKey was just checked; its action decides
                // between list and more handling.
                PageRequest pageRequest = pendingRequests.get(reqId);
                // A reply of any other type is dropped here and no message is sent.
                if (obj instanceof RspQuestionListEntity) {
                    RspQuestionListEntity qaLists = (RspQuestionListEntity) obj;

                    Message msgQaList = Message.obtain();
                    msgQaList.what = pageRequest.action == PageAction.TYPE_REFRESH ? MSG_QA_LIST : MSG_QA_MORE;
                    msgQaList.obj = qaLists;

                    sendHandlerMessage(msgQaList);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myfocus);

        initViews();

        // These codes match the cases in handleReceiveMsg: 209 for schools, 210 for courses and
        // 253 for questions.
        this.registerMsgReceiver(209);
        this.registerMsgReceiver(210);
        this.registerMsgReceiver(253);

        // Recorded as a TAB_COURSE refresh, so its reply passes the checks in handleReceiveMsg and
        // handleMessage2.
        int reqId = ProtocolManager.getInstance().getReqFocusCourse();
        PageRequest pageRequest = new PageRequest();
        pageRequest.type = TAB_COURSE;
        pageRequest.action = PageAction.TYPE_REFRESH;
        pendingRequests.put(reqId, pageRequest);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        int reqId = 0;
        PageRequest pageRequest = null;

        if (currentTab == TAB_COURSE){
            reqId = ProtocolManager.getInstance().getReqFocusCourse();
            pageRequest = new PageRequest();
            pageRequest.type = TAB_COURSE;
            pageRequest.action = PageAction.TYPE_REFRESH;
        }else if (currentTab == TAB_SCHOOL){
            reqId = ProtocolManager.getInstance().getReqFocusSchool();
            pageRequest = new PageRequest();
            pageRequest.type = TAB_SCHOOL;
            pageRequest.action = PageAction.TYPE_REFRESH;

        }else{
            // The QA tab keeps its loaded pages on restart and is not requested again here.
            return;
        }

        pendingRequests.put(reqId, pageRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page-show event each time the activity resumes, including the first time.
        ReportController.getInstance().onPageShow("pfocus");
    }
}
