/*
 * Shows one class in two tabs, an info panel and a paged schedule list, both filled from requests
 * for classId. onCreate always requests the info. The schedule is fetched at start when the caller
 * asks for that tab, or else on the first switch to it. Request ids are kept in infoRequestIds, or
 * in requestActions together with their page action, and onResponse accepts only those ids,
 * telling info replies from schedule replies by their type. When the barcode screen opened from a
 * schedule item returns RESULT_OK, the info and the first schedule page are fetched again.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldato.activity.base.BaseNormalActivityV2;
import com.veldato.adapter.ClassDetailScheduleAdapter;
import com.veldato.component.ClassDetailInfoView;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.component.TabView;
import com.veldato.entity.PPageEntity;
import com.veldato.http.RequestManager;
import com.veldato.http.rsp.RspClassDetailInfoEntity;
import com.veldato.http.rsp.RspClassDetailScheduleEntity;
import com.veldato.listener.TabSelectListener;
import com.veldato.listener.TextButtonListener;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.PageAction;
import com.veldato.msglist.PageUtils;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClassDetailActivity extends BaseNormalActivityV2{
    private TabView tabView;
    private ClassDetailInfoView classInfoView;
    private MsgPage scheduleMsgPage;

    /**
     * Ids whose reply needs no page action: the info requests and the first schedule load started
     * by a tab switch.
     */
    private ArrayList<Integer> infoRequestIds = new ArrayList<>();
    /**
     * Maps a schedule request id to whether its page replaces (TYPE_REFRESH) or extends
     * (TYPE_LOAD_MORE) the adapter's list.
     */
    private Map<Integer,PageAction> requestActions = new HashMap<>();

    private KeZhanHeaderView headerView;

    private ClassDetailScheduleAdapter scheduleAdapter;

    private TextView classNameView,classStateView;

    private int initialTab;
    private String classId;

    /**
     * Set by pull-to-refresh. The next accepted reply ends the pull with its success flag and
     * clears this flag.
     */
    private boolean refreshing;

    /**
     * Values for the "key_pos" extra. Any other value leaves both views as the layout sets them
     * and fetches no schedule at start.
     */
    public static int TAB_INFO = 0;
    public static int TAB_SCHEDULE = 1;

    /**
     * classId comes from "key_flag" and the start tab from "key_pos", default TAB_INFO. Must run
     * before initViews, which reads the tab.
     */
    private void readIntent() {
        if (getIntent() != null) {
            classId = getIntent().getStringExtra("key_flag");
            initialTab = getIntent().getIntExtra("key_pos", TAB_INFO);
        }
    }

    /**
     * barcode click listener
     */
    private TextButtonListener barcodeListener = new TextButtonListener() {
        // Opens the barcode screen with code 1002; onActivityResult reloads the class when that
        // screen returns RESULT_OK.
        @Override
        public void btnClick(String p) {
            IntentUtils.startBarCodeActivity(ClassDetailActivity.this, 1002);
        }
    };

    /** schedule listview refreshing */
    private RefreshListener scheduleRefreshListener = new RefreshListener() {
        // Load-more asks for the page after the one in the adapter's page flag and records it as
        // TYPE_LOAD_MORE, so the reply is appended.
        @Override
        public void bottomClick(int type) {
            scheduleMsgPage.updateState(1);
            PPageEntity pageInfo = scheduleAdapter.getPageFlag();
            int nextPage = PageUtils.getNextPage(pageInfo);
            int requestId = RequestManager.getInstance().reqClassDetailScheduleList(nextPage, classId, getResponseCallback());
            requestActions.put(requestId, PageAction.TYPE_LOAD_MORE);
        }

        // Pull-to-refresh loads page 1 again, recorded as TYPE_REFRESH so the reply replaces the
        // list.
        @Override
        public void onRefresh(NLPullRefreshView refreshView) {
            super.onRefresh(refreshView);
            refreshing = true;
            int requestId = RequestManager.getInstance().reqClassDetailScheduleList(1, classId, getResponseCallback());
            requestActions.put(requestId, PageAction.TYPE_REFRESH);
        }
    };

    /**
     * tab click listener
     */
    private TabSelectListener tabListener = new TabSelectListener() {
        @Override
        public void leftTabSelected() {
            classInfoView.setVisibility(View.VISIBLE);
            scheduleMsgPage.setVisibility(View.GONE);
        }

        // The schedule is fetched the first time this tab is shown; once the adapter exists,
        // switching back does not reload it.
        @Override
        public void rightTabSelected() {
            scheduleMsgPage.setVisibility(View.VISIBLE);
            classInfoView.setVisibility(View.GONE);

            if (scheduleAdapter == null) {
                int reqScheduleId = RequestManager.getInstance().reqClassDetailScheduleList(1, classId + "", getResponseCallback());
                // Stored in infoRequestIds, not requestActions: with no adapter yet, onResponse
                // builds one from this page and needs no action.
                infoRequestIds.add(reqScheduleId);
                showDefaultLoading();
            }
        }
    };

    private void initViews() {
        headerView = (KeZhanHeaderView) this.findViewById(R.id.header_class_detail);
        headerView.updateType(1);
        headerView.setTitle(getString(R.string.class_detail_title));
        headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick(){
                finish();
            }
        });

        tabView = (TabView) this.findViewById(R.id.tab);
        tabView.setTabTitle(getString(R.string.class_detail_tab_left), getString(R.string.class_detail_tab_right));
        tabView.setOnTabSelectListener(tabListener);

        classInfoView = (ClassDetailInfoView) this.findViewById(R.id.classInfo);
        classInfoView.setClickListener(new TextButtonListener() {
            @Override
            public void btnClick(String s) {
                IntentUtils.startCourseDetailActivity(ClassDetailActivity.this, s);
            }
        });

        scheduleMsgPage = (MsgPage) this.findViewById(R.id.class_schedule);
        scheduleMsgPage.setRefreshListener(scheduleRefreshListener);
        scheduleMsgPage.setAutoLoadMore(true);
        scheduleMsgPage.setEmpty(13);

        classNameView = (TextView) findViewById(R.id.txt_className);
        classStateView = (TextView) findViewById(R.id.txt_classState);

        // Opening on the schedule tab fetches its first page at once, as a refresh.
        if (initialTab == TAB_INFO) {
            classInfoView.setVisibility(View.VISIBLE);
            scheduleMsgPage.setVisibility(View.GONE);
            tabView.initTab(1);
        } else if (initialTab == TAB_SCHEDULE) {
            classInfoView.setVisibility(View.GONE);
            scheduleMsgPage.setVisibility(View.VISIBLE);
            tabView.initTab(2);

            int requestId = RequestManager.getInstance().reqClassDetailScheduleList(1, classId + "", getResponseCallback());
            requestActions.put(requestId,PageAction.TYPE_REFRESH);
            showDefaultLoading();
        }
    }

    /**
     * Every reply ends the loading indicator, even one this screen then ignores. Accepted replies
     * fill the header and the info panel, or create, replace or extend the schedule list. Any
     * failure ends in a toast with the server's message or a fallback.
     */
    @Override
    protected void onResponse(Object rsp, boolean sucess, int errCode, int requestId,int src) {
        dismissLoading();
        if (infoRequestIds.contains(requestId) || requestActions.containsKey(requestId)) {
            if (refreshing) {
                scheduleMsgPage.completeRefresh(sucess);
                refreshing = false;
            }

            String errMsg = null;

            if (rsp instanceof RspClassDetailInfoEntity) {
                RspClassDetailInfoEntity entity = (RspClassDetailInfoEntity) rsp;

                if (entity == null || !sucess) {
                    errMsg = getString(R.string.class_detail_info_err);
                    if (entity != null && !TextUtils.isEmpty(entity.msg)) {
                        errMsg = entity.msg;
                    }
                } else if (entity.mEntity != null) {
                    classNameView.setText(entity.mEntity.name);
                    classStateView.setText(entity.mEntity.open);

                    classInfoView.setData(entity.mEntity);
                }
            } else if (rsp instanceof RspClassDetailScheduleEntity) {
                RspClassDetailScheduleEntity entity = (RspClassDetailScheduleEntity) rsp;
                if (entity == null || !sucess || entity.mEntity == null) {
                    scheduleMsgPage.updateState(5);
                    errMsg = getString(R.string.class_detail_schedule_err);
                    if (entity != null && !TextUtils.isEmpty(entity.msg)) {
                        errMsg = entity.msg;
                    }
                } else {
                    if (scheduleAdapter == null) {
                        // The first schedule page creates the adapter and sets the auto-load count
                        // to the page size ps, whatever action was recorded.
                        scheduleAdapter = new ClassDetailScheduleAdapter(entity.mEntity.schedule);
                        scheduleAdapter.setItemClickListener(barcodeListener);
                        scheduleMsgPage.setAutoloadItemCnt(entity.mEntity.page.ps);
                        scheduleMsgPage.setListAdapter(scheduleAdapter);
                    } else {
                        PageAction action = requestActions.get(requestId);
                        if (action == PageAction.TYPE_REFRESH) {
                            scheduleAdapter.reSetList(entity.mEntity.schedule);
                        } else if (action == PageAction.TYPE_LOAD_MORE) {
                            scheduleAdapter.appendList(entity.mEntity.schedule);
                        }
                    }
                    scheduleAdapter.updatePageFlag(entity.mEntity.page);
                    // Type 10 once the list holds at least one page, otherwise 11. For example,
                    // with ps 20, 20 rows give 10 and 7 rows give 11; after an append the count
                    // includes every page loaded.
                    scheduleAdapter.setType(scheduleAdapter.getCount() >= entity.mEntity.page.ps ? 10 : 11);
                }
            } else {
                // Replies of any other type are dropped without a toast.
                return;
            }

            if (errMsg != null) {
                showToast(errMsg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // After the barcode screen returns, the info and schedule page 1 are both requested
            // again, the schedule as a refresh.
            if (requestCode == 1002) {
                //refresh info and schedule
                int requestId = RequestManager.getInstance().reqClassDetailInfo(classId + "", getResponseCallback());
                infoRequestIds.add(requestId);

                requestId = RequestManager.getInstance().reqClassDetailScheduleList(1, classId + "", getResponseCallback());
                requestActions.put(requestId, PageAction.TYPE_REFRESH);

                showDefaultLoading();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail);

        readIntent();
        initViews();

        // The info request is sent on every start, whichever tab is shown first.
        int requestId = RequestManager.getInstance().reqClassDetailInfo(classId + "", getResponseCallback());
        infoRequestIds.add(requestId);
        showDefaultLoading();
    }
}
