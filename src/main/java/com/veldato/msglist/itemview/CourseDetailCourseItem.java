/*
 * Renders one row of a course-detail list, which is either the course summary or one comment slot,
 * depending on the entity's type. A comment row shows the comment, or an empty placeholder when
 * the entity marks the comments as empty. A header that opens the full comment list appears on the
 * first comment and on the placeholder. Tapping that header needs the course given through
 * setEntity; vote listeners and rollback are passed on to the comment view.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldato.component.CourseDetailCommentView;
import com.veldato.component.CourseDetailCourseView;
import com.veldato.controller.ReportController;
import com.veldato.entity.CourseDetailEntity;
import com.veldato.entity.VCommentEntity;
import com.veldato.entity.VCourseSimpleEntity;
import com.veldato.listener.CommentActionListener;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

public class CourseDetailCourseItem extends BaseItemView<CourseDetailEntity> implements View.OnClickListener{

    private Context context;
    private CourseDetailCourseView courseView;
    private CourseDetailCommentView commentView;
    private CourseDetailEntity entity;
    private LinearLayout commentLayout;
    private RelativeLayout emptyLayout;
    /**
     * Course used for the all-comments screen; onClick does nothing until setEntity supplies it.
     */
    private VCourseSimpleEntity course;

    public CourseDetailCourseItem(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_course_detail, this, true);
        courseView = (CourseDetailCourseView) this.findViewById(R.id.courseDetail_item);
        commentView = (CourseDetailCommentView) this.findViewById(R.id.courseDetail_comment);
        commentLayout = (LinearLayout)this.findViewById(R.id.layout_comment_course);
        commentLayout.setOnClickListener(this);
        emptyLayout = (RelativeLayout)this.findViewById(R.id.rela_comment_empty);

    }

    @Override
    public void setMsg(CourseDetailEntity msg) {
        this.entity = msg;
        // Hidden up front so that only the empty-comments branch turns it back on for a reused
        // row. For a type other than 0 or 1, nothing else changes and the other views keep their
        // previous state.
        emptyLayout.setVisibility(View.GONE);
        // type 0 shows the course, type 1 shows a comment
        if (entity.type == 0){
            commentView.setVisibility(View.GONE);
            courseView.setVisibility(View.VISIBLE);
            courseView.setData(msg);
        } else if (entity.type == 1){
            if(!entity.commentEmpty){
                VCommentEntity commentEntity = entity.comment;
                courseView.setVisibility(View.GONE);
                commentView.setVisibility(View.VISIBLE);
                // A null comment leaves the comment view holding its earlier data, although the
                // view is still shown.
                if (commentEntity != null) {
                    commentView.setData(commentEntity, position);
                }
                // Only the row flagged isFirst shows the header; of three comment rows, just that
                // one gets it.
                if(entity.comment.isFirst){
                    commentLayout.setVisibility(View.VISIBLE);
                }else{
                    commentLayout.setVisibility(View.GONE);
                }
            }else{
                // With no comments both content views are hidden and the header plus the empty
                // placeholder are shown, so the user can still open the comment screen.
                courseView.setVisibility(View.GONE);
                commentView.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setEntity(VCourseSimpleEntity entity) {
        this.course = entity;
    }

    @Override
    public CourseDetailEntity getMsg() {
        return this.entity;
    }

    public void setItemListener(CommentActionListener itemListener) {
        commentView.setItemListener(itemListener);
    }

    /**
     * Passes the rollback of the last vote to the comment view.
     */
    public void callBackData() {
        commentView.callBackData();
    }


    public void setItemClick(String cid){

    }

    @Override
    public void onClick(View v) {
        if(v == commentLayout){
            if(course != null){
                // Reports the event with the course id before starting the comment screen.
                ReportController.getInstance().onEvent("ecourseDetailAllComment",course.cId);
                IntentUtils.startCommentCourse(context,course);
            }
        }
    }
}
