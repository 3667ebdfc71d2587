/*
 * Looks up a course from a search string, shows it, and starts a loan application for it. A search
 * from the SearchItemView sends a detail request and records its sequence number. onResponse
 * accepts only recorded numbers, stores the returned entity in courseInfo, and swaps the
 * empty/loading view for the course card and the confirm button. Pressing the button either starts
 * the loan flow or, when not logged in, opens login with loginRequestCode, after which
 * onActivityResult starts the loan from the stored courseInfo. courseInfo is kept across
 * recreation through the instance-state bundle under dataKey.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.veldato.activity.base.BaseNormalActivityV2;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.CourseItemView;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.component.SearchItemView;
import com.veldato.controller.LocationController;
import com.veldato.controller.LoginController;
import com.veldato.entity.PQuickCourseInfoEntity;
import com.veldato.http.RequestManager;
import com.veldato.http.rsp.RspQuickCourseInfoEntity;
import com.veldato.listener.DialogButtonAdapter;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 贷款申请
 */
public class QuickApplyActivity extends BaseNormalActivityV2 implements View.OnClickListener {

    private SearchItemView searchItemView;
    private CourseItemView courseItemView;
    private Button okButton;
    private BlankEmptyView emptyView;

    /**
     * Sequence numbers of detail requests sent from this screen. onResponse ignores any response
     * whose number is not here; nothing in this class removes entries.
     */
    private List<Integer> pendingRequests = new ArrayList<Integer>();
    private PQuickCourseInfoEntity courseInfo;
    /**
     * Request codes that tell results apart in onActivityResult: login resumes the loan start, and
     * both loan codes are passed on to IntentUtils.filterLoanSDKPage.
     */
    private final int loginRequestCode = 17;
    private final int loanSdkRequestCode = 0x301;
    private final int loanApplyRequestCode = 0x302;
    /**
     * Bundle key used by both onSaveInstanceState and initViews, so the two must stay in sync.
     */
    private final String dataKey = "key_data";


    /**
     * Receives the search text from the search view, switches to the loading state first so the
     * card and button stay hidden, then sends the detail request and records its sequence number.
     */
    private DialogButtonAdapter searchListener = new DialogButtonAdapter() {
        @Override
        public void btnOk(Object obj, int btnType) {
            // The cast assumes the search view always passes a String.
            String str = (String) obj;
            Logger.debug(className, "[btnOk] str:" + str);
            showLoadingState();
            int seqNo = RequestManager.getInstance().reqQuickCourseDetail(str, getResponseCallback());
            pendingRequests.add(seqNo);
        }
    };

    /**
     * 初始化
     */
    private void initViews(Bundle savedInstanceState) {
        KeZhanHeaderView mKeZhanHeaderView = (KeZhanHeaderView) findViewById(R.id.header);
        mKeZhanHeaderView.updateType(1);
        mKeZhanHeaderView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }
        });
        mKeZhanHeaderView.setTitle(getResources().getString(R.string.quick_apply_title));

        searchItemView = (SearchItemView) findViewById(R.id.search_itemview);
        searchItemView.updateType(1);
        searchItemView.setListener(searchListener);

        courseItemView = (CourseItemView) findViewById(R.id.course_itemview);
        // Tapping the course card opens that course's detail page; payloads that are not a
        // PQuickCourseInfoEntity are ignored.
        courseItemView.setListener(new DialogButtonAdapter() {
            @Override
            public void btnOk(Object obj, int btnType) {
                if (obj instanceof PQuickCourseInfoEntity) {
                    String id = ((PQuickCourseInfoEntity) obj).id;
                    IntentUtils.startCourseDetailActivity(QuickApplyActivity.this, id);
                }
            }
        });

        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        emptyView = (BlankEmptyView) findViewById(R.id.emptyview);

        // All three content views start hidden; showLoadingState and onResponse decide what
        // becomes visible later.
        courseItemView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);

        // Only the field is restored here, not the views, so a login result arriving after
        // recreation can still start the loan for the same course.
        if (savedInstanceState != null && savedInstanceState.containsKey(dataKey)) {
            this.courseInfo = (PQuickCourseInfoEntity) savedInstanceState.getSerializable(dataKey);
        }
    }


    /**
     * 贷款申请
     */
    private void startLoanApply(PQuickCourseInfoEntity obj) {
        // A null entity does nothing, which covers a login result arriving before any course was
        // loaded.
        if (obj != null) {
            String id = obj.id;
            String cookie = LoginController.getInstance().getLoanCookie();
            String latitude = LocationController.getInstance().getLa();
            String longitude = LocationController.getInstance().getLo();
            LoginController.getInstance().getPhone();
            // Any exception from launching the loan screen is logged and swallowed, so this screen
            // stays open instead of crashing.
            try {
                // The launched screen reports back with loanApplyRequestCode, which
                // onActivityResult hands to filterLoanSDKPage.
                com.bridenia.util.IntentUtils.startLoanTransApplyNewActivity(QuickApplyActivity.this, id,
                        latitude, longitude, cookie, loanApplyRequestCode);

            } catch (Exception e) {
                Logger.error(className, e);
            }
        }
    }

    /**
     * Non-empty text shows the error state with that text and hides the card and button; null or
     * empty shows the card and button and hides the empty view. onResponse passes null on success.
     * The empty view is reset to its loading state in that branch, so the next showLoadingState
     * starts from a clean view.
     */
    private void showErrorTips(String errorTips) {
        if (!TextUtils.isEmpty(errorTips)) {
            okButton.setVisibility(View.GONE);
            courseItemView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showErrorState();
            emptyView.setErrorTips(errorTips);
        } else {
            okButton.setVisibility(View.VISIBLE);
            courseItemView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            emptyView.showLoadingState();
        }
    }

    /**
     * 显示loading状态
     */
    private void showLoadingState() {
        okButton.setVisibility(View.GONE);
        courseItemView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoadingState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are dropped, so a cancelled login never starts the loan.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case loginRequestCode: {
                    // A loaded course with can_loan 0 gets the forbid toast instead of the loan
                    // flow, matching the check in onClick.
                    if (this.courseInfo != null && this.courseInfo.can_loan == 0) {
                        showToast(getResources().getString(R.string.quick_apply_content_forbid_tips));
                        break;
                    }
                    startLoanApply(this.courseInfo);
                    break;
                }

                case loanSdkRequestCode:
                case loanApplyRequestCode: {
                    IntentUtils.filterLoanSDKPage(this, requestCode, data);
                    break;
                }
            }
        }
    }

    /**
     * Logged-in users go straight to the can_loan check. Otherwise login opens with
     * loginRequestCode, and onActivityResult repeats the same check once login succeeds.
     */
    @Override
    public void onClick(View v) {
        if (v == okButton) {
            boolean isLogin = LoginController.getInstance().isLogin();
            if (isLogin) {
                if (courseInfo.can_loan != 0) {
                    startLoanApply(this.courseInfo);
                } else {
                    String tips = getResources().getString(R.string.quick_apply_content_forbid_tips);
                    showToast(tips);
                }
            } else {
                IntentUtils.startLoginActivity(this, loginRequestCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_apply_layout);
        initViews(savedInstanceState);
    }

    @Override
    protected void onResponse(Object obj, boolean success, int errCode, int seqNo, int src) {
        // The response callback is shared, so anything not issued from this screen's search is
        // ignored here.
        if (pendingRequests.contains(seqNo)) {
            if (obj instanceof RspQuickCourseInfoEntity) {
                RspQuickCourseInfoEntity rspItem = (RspQuickCourseInfoEntity) obj;
                // Failure text defaults to the common_req_ing string and is replaced by the server
                // message when that message is non-empty.
                if (!success || rspItem == null || rspItem.mEntity == null) {
                    String errorTips = getResources().getString(R.string.common_req_ing);
                    if (!TextUtils.isEmpty(rspItem.msg)) {
                        errorTips = rspItem.msg;
                    }
                    showErrorTips(errorTips);
                } else {
                    // Stored so the confirm button, the login result and the saved state all act
                    // on this course.
                    this.courseInfo = rspItem.mEntity;
                    courseItemView.setVisibility(View.VISIBLE);
                    okButton.setVisibility(View.VISIBLE);
                    courseItemView.setInfo(rspItem.mEntity);
                    showErrorTips(null);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved until a course has loaded; initViews checks for the key before reading
        // it.
        if (courseInfo != null) {
            outState.putSerializable(dataKey, courseInfo);
        }
    }
}
