/*
 * Shows question categories as tabs over a ViewPager, with search in the header and a bottom bar
 * for asking a new question. initViews builds the tab list once: a hot entry first, then the
 * cached categories from CatController, then an other entry last. The same list feeds both the tab
 * strip and QAPagerAdapter, so a tab index and a page index name the same category. Swiping moves
 * the tab highlight through pageChangeListener, and tapping a tab moves the pager through
 * tabClickListener.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.common.util.DeviceUtil;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.adapter.QAPagerAdapter;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.component.QuestionListGuidance;
import com.veldato.controller.CatController;
import com.veldato.controller.LoginController;
import com.veldato.controller.ReportController;
import com.veldato.entity.PCatCourseEntity;
import com.veldato.listener.TabClickListener;
import com.veldato.msglist.PageAction;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 问答广场
 */
public class QuestionListActivity extends BaseNormalActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private QAPagerAdapter pagerAdapter;
    /**
     * Half the screen width, passed to upDateTab on every tab change.
     */
    private int tabWidth;

    private KeZhanHeaderView headerView;
    private Map<Integer, PageAction> pendingActions = new HashMap<Integer, PageAction>();
    private QuestionListGuidance guidance;
    private LinearLayout bottomLayout;

    /**
     * Request code for login started from the bottom bar, checked in onActivityResult.
     */
    private final int REQ_LOGIN = 0x100;

    private void initViews() {
        tabWidth = DeviceUtil.screenWidth / 2;

        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        bottomLayout.setOnClickListener(this);

        headerView = (KeZhanHeaderView) findViewById(R.id.header_qalist);
        headerView.updateType(10);
        String title = getResources().getString(R.string.qa_home_title);
        headerView.setTitle(title);
        headerView.setRightImage(R.drawable.queston_search);
        headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                QuestionListActivity.this.finish();
            }

            @Override
            public void btnRightClick() {
                ReportController.getInstance().onEvent("eqalistSearch");

                IntentUtils.startSearchActivity(QuestionListActivity.this, "", 2);
            }
        });

        // catList may be null, which leaves only the two fixed entries. For example, hot plus
        // other gives two tabs and two pages.
        List<PCatCourseEntity> catList = CatController.getInstance().getOldCatList();
        List<PCatCourseEntity> courseList = new ArrayList<PCatCourseEntity>();
        courseList.add(0, createHotItem());
        if(catList != null) {
            courseList.addAll(catList);
        }
        courseList.add(buildOtherCatItem());
        guidance = (QuestionListGuidance) findViewById(R.id.mGuidance);
        if (courseList.size() > 0) {
            guidance.setClickListener(tabClickListener);
            guidance.setTabs(courseList);
        } else {
            showToast("分类列表为空！");
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new QAPagerAdapter(this, courseList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Highlights the first tab at start, matching the pager's initial page 0.
        updateTab(0);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        // Keeps the tab strip in step when the user swipes between pages.
        @Override
        public void onPageSelected(int i) {
            guidance.upDateTab(i, tabWidth);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private void updateTab(int position) {
        guidance.upDateTab(position, tabWidth);
    }

    TabClickListener tabClickListener = new TabClickListener() {
        @Override
        public void tabClick(int selectTab, int nextTab) {
            viewPager.setCurrentItem(nextTab, true);
        }
    };

    /**
     * The hot entry has the fixed id -100; the other entry below has -101.
     */
    private PCatCourseEntity createHotItem() {
        PCatCourseEntity hotEntity = new PCatCourseEntity();
        hotEntity.id = -100;
        hotEntity.name = getResources().getString(R.string.qa_homeList_hot);
        return hotEntity;
    }

    public PCatCourseEntity buildOtherCatItem() {
        PCatCourseEntity catInfo = new PCatCourseEntity();
        catInfo.id = -101;
        catInfo.name = getResources().getString(R.string.qa_homeList_other);
        return catInfo;
    }

    @Override
    public void handleReceiveMsg(int msgType, int reqId, Object data) {

    }

    /**
     * Only a successful login started by the bottom bar, under REQ_LOGIN, goes on to the publish
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_LOGIN) {
                IntentUtils.startQAPublishActivity(this, "");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A logged-in user goes straight to the publish screen after the event is logged.
        // Otherwise login starts, and onActivityResult continues from there.
        if (view == bottomLayout) {
            if (LoginController.getInstance().isLogin()) {
                ReportController.getInstance().onEvent("eqalistAskQuestion");
                IntentUtils.startQAPublishActivity(this, "");
            } else {
                IntentUtils.startLoginActivity(this, REQ_LOGIN);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);

        initViews();
    }

    /**
     * Reports a page view each time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ReportController.getInstance().onPageShow("pqalist");
    }
}
