/*
 * Shows two views of the user's classes, switched by the header titles: a week-by-week timetable
 * in a vertical pager (openMode 2) and a paged class list in a MsgPage (openMode 1). Every request
 * goes through RequestManager, and the sequence number it returns is stored in one of two maps
 * together with what the reply is for. onResponse uses that number to decide whether a class-list
 * reply refreshes or appends, and whether a schedule reply is the current week, an earlier week or
 * a later week. onCreate always asks for the current week first, and that first reply builds the
 * pager adapter and requests the weeks on each side. Scrolling to either end of the pager then
 * loads one more week at that end.
 */
package com.veldato.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.veldato.activity.base.BaseNormalActivityV2;
import com.veldato.activity.dialog.SelectClassDialog;
import com.veldato.adapter.MyClassAdapter;
import com.veldato.adapter.MyScheduleAdapter;
import com.veldato.component.MyClassScheduleHeader;
import com.veldato.component.MyScheduleSubHeaderView;
import com.veldato.component.VerticalViewPager;
import com.veldato.entity.PMyClassEntity;
import com.veldato.entity.PMyScheduleItemEntity;
import com.veldato.entity.PPageEntity;
import com.veldato.entity.PScheduleClassEntity;
import com.veldato.entity.VSelectClassEntity;
import com.veldato.http.RequestManager;
import com.veldato.http.rsp.RspMyClassEntity;
import com.veldato.http.rsp.RspMyScheduleEntity;
import com.veldato.listener.ScheduleItemClickListener;
import com.veldato.listener.TextButtonListener;
import com.veldato.listener.TitleBarAdapter;
import com.veldato.listener.TripleItemClickListener;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.PageAction;
import com.veldato.msglist.PageUtils;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.msglist.itemview.MyScheduleItemView;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyClassActivity extends BaseNormalActivityV2 implements View.OnClickListener {
    private MyClassScheduleHeader scheduleHeader;

    private MyScheduleSubHeaderView subHeader;

    private VerticalViewPager viewPager;

    private MsgPage msgPage;

    private MyScheduleAdapter scheduleAdapter;

    private MyClassAdapter classAdapter;

    /**
     * 1 shows the class list and 2 shows the timetable. The header title clicks switch it, and
     * item clicks in the list are ignored unless it is 1.
     */
    private int openMode;

    private SelectClassDialog classDialog;

    /**
     * Maps a class-list request's sequence number to whether its reply replaces the list
     * (TYPE_REFRESH) or is appended (TYPE_LOAD_MORE).
     */
    private Map<Integer, PageAction> pendingClassActions = new HashMap<Integer, PageAction>();

    /**
     * Maps a schedule request's sequence number to its kind: -1 is the week before the first page,
     * 1 is the week after the last page, and 0 is the current week from onCreate or the retry
     * button.
     */
    private Map<Integer, Integer> pendingScheduleActions = new HashMap<Integer, Integer>();

    /**
     * True while a previous-week or next-week request is awaiting its reply.
     */
    private boolean prevWeekLoading;
    private boolean nextWeekLoading;

    /**
     * Reply to the first current-week request, kept so the header's right button can scroll the
     * pager back to that week.
     */
    private RspMyScheduleEntity scheduleResponse;

    /**
     * Set by pull-to-refresh so that the next class-list reply ends the refresh animation with its
     * success flag.
     */
    private boolean refreshing;

    //error refresh layout
    private RelativeLayout refreshLayout;
    /**
     * Shown inside refreshLayout only when the current-week request fails in timetable mode;
     * clicking it resends that request.
     */
    private Button retryButton;

    private TextButtonListener buttonListener = new TextButtonListener() {
        @Override
        public void btnClick(String classId) {
            IntentUtils.startClassDetailActivity(MyClassActivity.this, classId, ClassDetailActivity.TAB_SCHEDULE);
        }
    };

    private TripleItemClickListener classItemListener = new TripleItemClickListener() {
        @Override
        public void itemClick(String className, String classId, int status) {
            if (status == 5) {
                IntentUtils.startClassDetailActivity(MyClassActivity.this, classId, 1);
            } else {
                IntentUtils.startClassDetailActivity(MyClassActivity.this, classId, 0);
            }
        }
    };

    /**
     * The three column handlers are identical: a cell with more than one class opens a picker, and
     * otherwise the item chosen by getProrityDisplayItem opens its class detail.
     */
    private ScheduleItemClickListener scheduleItemListener = new ScheduleItemClickListener() {
        @Override
        public void leftItemClick(List<PScheduleClassEntity> datas) {
            if (datas != null && datas.size() > 1) {
                showClassPicker(datas);
            } else {
                PScheduleClassEntity entity = MyScheduleItemView.getProrityDisplayItem(datas);
                if (entity == null) {
                    showToast("null");
                    return;
                }
                if (entity.sign_code == 5) {
                    IntentUtils.startClassDetailActivity(MyClassActivity.this, entity.class_id, 1);
                } else {
                    IntentUtils.startClassDetailActivity(MyClassActivity.this, entity.class_id, 0);
                }
            }
        }

        @Override
        public void midItemClick(List<PScheduleClassEntity> datas) {
            if (datas != null && datas.size() > 1) {
                showClassPicker(datas);
            } else {
                PScheduleClassEntity entity = MyScheduleItemView.getProrityDisplayItem(datas);
                if (entity == null) {
                    showToast("null");
                    return;
                }
                if (entity.sign_code == 5) {
                    IntentUtils.startClassDetailActivity(MyClassActivity.this, entity.class_id, 1);
                } else {
                    IntentUtils.startClassDetailActivity(MyClassActivity.this, entity.class_id, 0);
                }
            }
        }

        @Override
        public void rightItemClick(List<PScheduleClassEntity> datas) {
            if (datas != null && datas.size() > 1) {
                showClassPicker(datas);
            } else {
                PScheduleClassEntity entity = MyScheduleItemView.getProrityDisplayItem(datas);
                if (entity == null) {
                    showToast("null");
                    return;
                }
                if (entity.sign_code == 5) {
                    IntentUtils.startClassDetailActivity(MyClassActivity.this, entity.class_id, 1);
                } else {
                    IntentUtils.startClassDetailActivity(MyClassActivity.this, entity.class_id, 0);
                }
            }
        }
    };

    private RefreshListener refreshListener = new RefreshListener() {
        @Override
        public void bottomClick(int position) {
            Logger.debug(className, "[bottomClick]");
            msgPage.updateState(1);
            PPageEntity pageInfo = classAdapter.getPageFlag();
            int seq = RequestManager.getInstance().reqMyClassList(PageUtils.getNextPage(pageInfo), getResponseCallback());
            pendingClassActions.put(seq, PageAction.TYPE_LOAD_MORE);
        }

        @Override
        public void onRefresh(NLPullRefreshView refreshView) {
            super.onRefresh(refreshView);
            refreshing = true;
            int seq = RequestManager.getInstance().reqMyClassList(1, getResponseCallback());
            pendingClassActions.put(seq, PageAction.TYPE_REFRESH);
        }
    };

    /**
     * Written by onPageSelected and read only once scrolling has settled, so weeks are not
     * requested while the pager is still animating.
     */
    private int currentPage = 0;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //scroll completed.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (currentPage == 0) {
                    showDefaultLoading();
                    loadPreviousWeek();
                    Logger.debug(className, "[onPageSelected], getPrevPage");
                }

                if (currentPage == scheduleAdapter.getCount() - 1) {
                    showDefaultLoading();
                    loadNextWeek();
                    Logger.debug(className, "[onPageSelected], getNextPage");
                }

                updateDateRange(currentPage);
            }
        }
    };

    /**
     * Turns each class into a picker entry labelled "course_name(sign_name)" and sorts the entries
     * by sign_code, highest first. For example, codes 2, 5 and 3 come out as 5, 3, 2; equal codes
     * return 0, so they keep their relative order under the stable sort.
     */
    private ArrayList<VSelectClassEntity> toSelectEntities(List<PScheduleClassEntity> datas) {
        ArrayList<VSelectClassEntity> temps = null;
        if (datas != null && datas.size() > 0) {
            temps = new ArrayList<VSelectClassEntity>();
            for (PScheduleClassEntity p : datas) {
                VSelectClassEntity entity = new VSelectClassEntity();
                entity.id = p.class_id;
                String statusName = p.sign_name;
                entity.name = p.course_name + "(" + statusName + ")";
                entity.status = p.sign_code;
                temps.add(entity);
            }
        }

        // sort by status, highest first
        Collections.sort(temps, new Comparator<VSelectClassEntity>() {

            @Override
            public int compare(VSelectClassEntity lhs, VSelectClassEntity rhs) {
                if (lhs.status > rhs.status) {
                    return -1;
                } else if (lhs.status < rhs.status) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        return temps;
    }

    /**
     * Fills the sub-header for the page at position. It works only when that page holds exactly
     * seven days whose day strings split on '.' into three parts.
     */
    private void updateDateRange(int position) {
        if (scheduleAdapter == null || scheduleAdapter.getCount() <= position) {
            return;
        }

        ArrayList<PMyScheduleItemEntity> items = scheduleAdapter.getScheduleItem(position);
        if (items == null || items.size() != 7) {
            return;
        }

        // With a first day "A.M1.D1" and a last day "A.M2.D2", the month shows "M1月" and the day
        // range shows "D1-D2", so a week spanning two months shows only the first day's month.
        String left = items.get(0).day;
        String right = items.get(6).day;
        String[] l = left.split("\\.");
        String[] r = right.split("\\.");
        if (l.length == 3 && r.length == 3) {
            subHeader.setMonth(l[1] + "月");
            subHeader.setDay(l[2] + "-" + r[2]);
        }
    }

    private void showClassPicker(List<PScheduleClassEntity> datas) {
        // Closing any earlier dialog first keeps at most one picker open; it is dismissed even
        // when the new list turns out too short to need a picker.
        dismissClassDialog();

        if (datas == null || datas.size() <= 1) {
            return;
        }

        classDialog = new SelectClassDialog(this, R.style.MyDialogBg);
        // The picker can only be left by choosing a class, which goes through classItemListener.
        classDialog.setCanceledOnTouchOutside(false);
        classDialog.setCancelable(false);
        classDialog.upDateType(1);

        classDialog.show();
        classDialog.setData(toSelectEntities(datas));
        classDialog.setOnItemClickListener(classItemListener);
    }

    private void readIntentExtras() {
        // Without the extra, the activity opens on the timetable.
        openMode = getIntent().getIntExtra("key_flag", 2);
    }

    private void initViews() {
        subHeader = (MyScheduleSubHeaderView) findViewById(R.id.subView);
        scheduleHeader = (MyClassScheduleHeader) findViewById(R.id.header_my_class);
        scheduleHeader.setRightText(getString(R.string.my_class_schedule_rightTxt));
        scheduleHeader.setHeaderListener(new TitleBarAdapter() {
            @Override
            public void leftBtnClick() {
                MyClassActivity.this.finish();
            }

            @Override
            public void leftTitleClick() {
                scheduleHeader.update(1);
                subHeader.setVisibility(View.VISIBLE);
                msgPage.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                openMode = 2;
            }

            @Override
            public void rightBtnClick() {
                Logger.debug(className, "[onPageSelected], rightBtnClick");
                // The adapter exists only after the first successful schedule reply.
                if (scheduleAdapter == null) {
                    return;
                }

                // getItemPos locates the page holding the first reply's week list; -1 means no
                // page matched and the pager stays put.
                int pos = scheduleAdapter.getItemPos(scheduleResponse.mList);
                Logger.debug(className, "[onPageSelected], rightBtnClick, pos:" + pos);
                if (pos != -1) {
                    viewPager.setCurrentItem(pos, true);
                }
            }

            @Override
            public void rightTitleClick() {
                scheduleHeader.update(2);
                subHeader.setVisibility(View.GONE);
                msgPage.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                openMode = 1;

                if (classAdapter == null) {
                    int seq = RequestManager.getInstance().reqMyClassList(1, getResponseCallback());
                    pendingClassActions.put(seq, PageAction.TYPE_REFRESH);
                }
            }
        });

        msgPage = (MsgPage) findViewById(R.id.msgPage);
        msgPage.setRefreshListener(refreshListener);
        msgPage.setAutoLoadMore(true);
        msgPage.setEmpty(12);
        msgPage.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards against a stale index after the list is replaced, and ignores clicks
                // while the list is hidden.
                if (classAdapter == null || classAdapter.getCount() <= i) {
                    return;
                }

                if (openMode != 1) {
                    return;
                }

                PMyClassEntity entity = (PMyClassEntity) classAdapter.getItem(i);
                if (entity != null) {
                    IntentUtils.startClassDetailActivity(MyClassActivity.this, entity.id, 0);
                }
            }
        });

        viewPager = (VerticalViewPager) findViewById(R.id.verticalPager);
        // When called from onCreate, no schedule reply has arrived yet, so scheduleAdapter is
        // still null here; the real adapter is attached in onResponse.
        viewPager.setAdapter(scheduleAdapter);
        viewPager.setCurrentItem(1);
        viewPager.setOnPageChangeListener(pageChangeListener);

        // Opening straight into the list requests its first page now; onCreate still sends the
        // current-week request afterwards in either mode.
        if (openMode == 1) {
            scheduleHeader.update(2);
            subHeader.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            msgPage.setVisibility(View.VISIBLE);

            int seq = RequestManager.getInstance().reqMyClassList(1, getResponseCallback());
            pendingClassActions.put(seq, PageAction.TYPE_REFRESH);
            showDefaultLoading();
        } else {
            scheduleHeader.update(1);
            subHeader.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            msgPage.setVisibility(View.GONE);
        }

        refreshLayout = (RelativeLayout) findViewById(R.id.lay_refresh);
        refreshLayout.setVisibility(View.GONE);
        retryButton = (Button) findViewById(R.id.btn_refresh);
        retryButton.setOnClickListener(this);
    }

    private void dismissClassDialog() {
        if (classDialog != null) {
            classDialog.dismiss();
            classDialog = null;
        }
    }

    private void loadPreviousWeek() {
        // The flag blocks a second request until onResponse clears it, so settling repeatedly on
        // the first page sends one request at a time.
        if (prevWeekLoading) {
            return;
        }

        ArrayList<PMyScheduleItemEntity> items = scheduleAdapter.getScheduleItem(0);
        if (items == null || items.size() != 7) {
            return;
        }

        // The first day of the first loaded week is the anchor sent to the server for the week
        // before it.
        PMyScheduleItemEntity item = items.get(0);
        int seq = RequestManager.getInstance().reqMySchedule(item.day, getResponseCallback());
        pendingScheduleActions.put(seq, -1);
        prevWeekLoading = true;
    }

    private void loadNextWeek() {
        // The count check keeps len from becoming -1 before any week is loaded.
        if (nextWeekLoading || scheduleAdapter.getCount() < 1) {
            return;
        }

        int len = scheduleAdapter.getCount() - 1;
        ArrayList<PMyScheduleItemEntity> items = scheduleAdapter.getScheduleItem(len);
        if (items == null || items.size() != 7) {
            return;
        }

        // The last day of the last loaded week is the anchor for the week after it.
        PMyScheduleItemEntity item = items.get(6);
        int seq = RequestManager.getInstance().reqMySchedule(item.day, getResponseCallback());
        pendingScheduleActions.put(seq, 1);
        nextWeekLoading = true;
    }

    @Override
    protected void onResponse(Object response, boolean success, int errCode, int seq, int src) {
        // The loading indicator is dismissed for every reply, including replies to requests this
        // activity did not register.
        dismissLoading();

        if (pendingClassActions.containsKey(seq)) {
            if (response instanceof RspMyClassEntity) {
                if (refreshing) {
                    msgPage.completeRefresh(success);
                    refreshing = false;
                }

                RspMyClassEntity rsp = (RspMyClassEntity) response;

                if (rsp != null && success && rsp.mEntity != null) {
                    // The first successful reply creates the adapter whatever its action, and sets
                    // the auto-load threshold from its page size.
                    if (classAdapter == null) {
                        classAdapter = new MyClassAdapter(rsp.mEntity.classes);
                        classAdapter.setItemClickListener(buttonListener);
                        msgPage.setAutoloadItemCnt(rsp.mEntity.page.ps);
                        msgPage.setListAdapter(classAdapter);
                    } else {
                        PageAction pageAction = pendingClassActions.get(seq);

                        if (pageAction == PageAction.TYPE_REFRESH) {
                            classAdapter.reSetList(rsp.mEntity.classes);
                        } else if (pageAction == PageAction.TYPE_LOAD_MORE) {
                            classAdapter.appendList(rsp.mEntity.classes);
                        }
                    }

                    classAdapter.updatePageFlag(rsp.mEntity.page);

                    // Type 10 is set once the adapter holds at least one page size of items
                    // (page.ps); any smaller count gets type 11.
                    if (classAdapter.getCount() >= rsp.mEntity.page.ps) {
                        classAdapter.setType(10);
                    } else {
                        classAdapter.setType(11);
                    }
                } else {
                    // A failed reply shows the server's message when it has one, and the generic
                    // class error text otherwise.
                    msgPage.updateState(5);
                    String errorText = getString(R.string.class_detail_info_err);
                    showToast(rsp != null && !TextUtils.isEmpty(rsp.msg) ? rsp.msg : errorText);
                }
            }
        } else if (pendingScheduleActions.containsKey(seq)) {
            // The in-flight flag is cleared before the reply is checked, so a failed week can be
            // requested again on the next scroll.
            int kind = pendingScheduleActions.get(seq);
            if (kind == -1) {
                prevWeekLoading = false;
            } else if (kind == 1) {
                nextWeekLoading = false;
            }
            if (response instanceof RspMyScheduleEntity) {
                if (success) {
                    RspMyScheduleEntity rsp = (RspMyScheduleEntity) response;
                    ArrayList<ArrayList<PMyScheduleItemEntity>> group = new ArrayList<ArrayList<PMyScheduleItemEntity>>();
                    group.add(rsp.mList);
                    int cmd = pendingScheduleActions.get(seq);

                    // A success also hides the retry layout left by an earlier failure, but only
                    // while the timetable is showing.
                    if (openMode == 2) {
                        subHeader.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }

                    if(scheduleAdapter == null) {
                        scheduleAdapter = new MyScheduleAdapter(group);
                        scheduleAdapter.setItemClickListener(scheduleItemListener);
                        viewPager.setAdapter(scheduleAdapter);

                        //only the initial request fills the header and loads the neighbouring weeks
                        if(cmd != 0){
                            return;
                        }

                        scheduleResponse = rsp;
                        updateDateRange(0);
                        loadNextWeek();
                        // loadNextWeek and loadPreviousWeek each anchor on the single loaded week,
                        // so both of its neighbours are requested.
                        loadPreviousWeek();
                    } else {
                        if(cmd == 1) {
                            // A later week is appended at the end, which leaves the current page
                            // index unchanged.
                            scheduleAdapter.addList(group);
                        } else if(cmd == -1) {
                            // Detaching and reattaching the adapter makes the pager rebuild its
                            // pages after the insert at the front. Moving to item 1 keeps the user
                            // on the week they were viewing, because that week shifts from index 0
                            // to 1.
                            viewPager.setAdapter(null);
                            scheduleAdapter.addHeaderList(group);
                            viewPager.setAdapter(scheduleAdapter);
                            viewPager.setCurrentItem(1, true);
                        }
                    }
                } else {
                    int pos = pendingScheduleActions.get(seq);
                    // Only a failed current-week request swaps the pager for the retry layout;
                    // failed neighbouring weeks just show a toast.
                    if (pos == 0 && openMode == 2) {
                        viewPager.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                    Logger.debug(className, "Error get the data!");
                    showToast(getResources().getString(R.string.class_my_schedule_error));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == retryButton) {
            showDefaultLoading();
            // Sends the same request as onCreate, an empty day with kind 0, so a success goes down
            // the first-reply path.
            int seq = RequestManager.getInstance().reqMySchedule("", getResponseCallback());
            pendingScheduleActions.put(seq, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class);
        // openMode must be read before initViews, which chooses the visible view from it.
        readIntentExtras();
        initViews();
        showDefaultLoading();
        // An empty day string asks for the current week, and kind 0 marks it as the reply that
        // builds the pager.
        int seq = RequestManager.getInstance().reqMySchedule("", getResponseCallback());
        pendingScheduleActions.put(seq, 0);
    }
}
