/*
 * Shows the course list of one school. The school id comes from the "sid" extra, and a single
 * course-list request is sent through RequestManager while the list is hidden behind a loading
 * empty view. onResponse handles only RspSchoolCourseListEntity replies. A failed reply or an
 * empty list switches the empty view to its error state. Otherwise the entities are parsed by
 * SchoolDetailParser into the adapter, and the list replaces the empty view.
 */
package com.veldato.activity;

import android.os.Bundle;
import android.view.View;

import com.veldato.adapter.SchoolDetailCourseAdapter;
import com.veldato.activity.base.BaseNormalActivityV2;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.ItemViewLine;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.http.RequestManager;
import com.veldato.http.rsp.RspSchoolCourseListEntity;
import com.veldato.util.SchoolDetailParser;
import com.veldato.msglist.MsgPage;
import com.dalbevio.R;

/**
 * Function:机构课程列表
 */
public class SchoolCourseListActivity extends BaseNormalActivityV2 {

    private MsgPage msgPage;
    private BlankEmptyView emptyView;
    private String schoolId;
    private SchoolDetailCourseAdapter adapter;

    /**
     * Reads the school id from the "sid" extra. If the extra is absent, schoolId is null and is
     * passed on unchanged to the request in onCreate.
     */
    private void initExtras() {
        schoolId = getIntent().getStringExtra("sid");
    }

    private void initViews() {
        KeZhanHeaderView view = (KeZhanHeaderView) findViewById(R.id.header_schoolCourseList);
        view.updateType(1);
        view.setTitle(getResources().getString(R.string.schoolDetail_couser));
        view.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }
        });
        msgPage = (MsgPage) findViewById(R.id.msgpage);
        ItemViewLine tlLine = new ItemViewLine(this);
        tlLine.updateColor(100);
        msgPage.addHeaderView(tlLine);
        emptyView = (BlankEmptyView) findViewById(R.id.emptyview);
        // The list stays hidden and the empty view shows loading until onResponse runs. Pull-down
        // is disabled, so this page has no refresh path and shows no retry.
        msgPage.setVisibility(View.GONE);
        msgPage.setEnablePullDown(false);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoadingState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_course_list);
        initExtras();
        initViews();
        // This must run after initViews, because onResponse uses msgPage and emptyView as soon as
        // the reply arrives.
        RequestManager.getInstance().reqSchoolCourseList(schoolId,getResponseCallback());
    }

    @Override
    protected void onResponse(Object msg, boolean isSucc, int errCode, int requestId, int src) {
        dismissLoading();
        // Replies of any other type are ignored. An empty course list is treated like a failure,
        // so the page never shows a list with zero rows.
        if (msg instanceof RspSchoolCourseListEntity) {
            RspSchoolCourseListEntity resp = (RspSchoolCourseListEntity) msg;
            if (resp == null || !resp.isSucc || resp.mEntity == null || resp.mEntity.size() <= 0) {
                emptyView.showErrorState();
                return;
            }
            msgPage.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            emptyView.loadSucc();
            // The first successful reply creates the adapter and attaches it to msgPage. Any later
            // reply swaps in freshly parsed rows with reSetList and keeps the same adapter
            // instance.
            if(adapter == null){
                adapter = new SchoolDetailCourseAdapter(SchoolDetailParser.parseSchoolDetail(resp.mEntity));
                adapter.setType(11);
                msgPage.setListAdapter(adapter);
            }else{
                adapter.reSetList(SchoolDetailParser.parseSchoolDetail(resp.mEntity));
            }
        }
    }

}
