/*
 * Reuses the course-detail row layout to show one school comment, hiding that layout's course part
 * and its empty-comment placeholder. setListener and callBackData reach into commentView, so they
 * need onInflate to have run. setEntity must be called before a tap on the heading does anything.
 * setMsg wraps the school comment in a VCommentEntity for CourseDetailCommentView.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.veldato.component.CourseDetailCommentView;
import com.veldato.controller.ReportController;
import com.veldato.entity.VCommentEntity;
import com.veldato.entity.VCourseSimpleEntity;
import com.veldato.entity.VSchoolDetailItemEntity;
import com.veldato.listener.CommentActionListener;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.ListItem;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

/**
 * A comment row of the school detail list (type 3), the same row as on the course detail: the
 * first comment (isTop) carries the "评论" heading that opens all comments of the school; votes
 * and replies go to the listener, and {@link #callBackData()} undoes a vote the server refused.
 */
public class SchoolDetailCommentItemView extends BaseItemView<ListItem> implements View.OnClickListener {

    private VSchoolDetailItemEntity item;
    private CourseDetailCommentView commentView;
    private View headerLayout;
    /**
     * Null until setEntity is called; while it is null, a tap on the heading is ignored.
     */
    private VCourseSimpleEntity school;

    public SchoolDetailCommentItemView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_course_detail, this, true);
        findViewById(R.id.courseDetail_item).setVisibility(View.GONE);
        findViewById(R.id.rela_comment_empty).setVisibility(View.GONE);
        commentView = (CourseDetailCommentView) findViewById(R.id.courseDetail_comment);
        commentView.setVisibility(View.VISIBLE);
        headerLayout = findViewById(R.id.layout_comment_course);
        // The heading is the only view whose clicks this class takes; onClick checks for it by
        // identity.
        headerLayout.setOnClickListener(this);
    }

    public void setListener(CommentActionListener listener) {
        commentView.setItemListener(listener);
    }

    /** The school the comments belong to; the heading opens its comment page. */
    public void setEntity(VCourseSimpleEntity entity) {
        this.school = entity;
    }

    @Override
    public void setMsg(ListItem msg) {
        item = (VSchoolDetailItemEntity) msg;
        // Only the item flagged isTop shows the heading, so the list shows it once, above the
        // first comment.
        headerLayout.setVisibility(item.isTop ? View.VISIBLE : View.GONE);
        // Without a comment, the view keeps showing the data of its previous binding.
        if (item.schoolCommentEntity != null) {
            // A new wrapper is built for every binding and passed with the position field this
            // view inherits, so the comment view knows its row.
            VCommentEntity comment = new VCommentEntity();
            comment.type = 1;
            comment.mEntity = item.schoolCommentEntity;
            comment.isFirst = item.isTop;
            commentView.setData(comment, position);
        }
    }

    @Override
    public ListItem getMsg() {
        return item;
    }

    /** Puts back the vote counts from before the last tap. */
    public void callBackData() {
        commentView.callBackData();
    }

    @Override
    public void onClick(View v) {
        if (v == headerLayout && school != null) {
            // The tap is reported before the comment page is opened.
            ReportController.getInstance().onEvent("eorganizationDetailComment");
            IntentUtils.startCommentCourse(getContext(), school);
        }
    }
}
