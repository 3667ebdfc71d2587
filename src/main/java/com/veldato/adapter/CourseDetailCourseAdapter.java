/*
 * Builds a CourseDetailCourseItem for each CourseDetailEntity, giving every row the same
 * CommentActionListener and the same VCourseSimpleEntity held by the adapter.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.CourseDetailEntity;
import com.veldato.entity.VCourseSimpleEntity;
import com.veldato.listener.CommentActionListener;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.CourseDetailCourseItem;

import java.util.ArrayList;

public class CourseDetailCourseAdapter extends BaseListAdapter<CourseDetailEntity> {

    private CommentActionListener itemListener;

    /**
     * Course shared by every row; null until setEntity is called.
     */
    private VCourseSimpleEntity courseEntity;

    public CourseDetailCourseAdapter(ArrayList<CourseDetailEntity> data) {
        super(data);
    }

    @Override
    public BaseItemView<CourseDetailEntity> getItemView(CourseDetailEntity entity) {
        CourseDetailCourseItem  courseItem = new CourseDetailCourseItem(AppContext.context);
        // Both values are copied into the row when it is created, so setItemListener and setEntity
        // must run before rows are built; later calls do not reach existing rows.
        courseItem.setItemListener(itemListener);
        courseItem.setEntity(courseEntity);
        return  courseItem;
    }

    public void setItemListener(CommentActionListener itemListener){
        this.itemListener = itemListener;
    }

    public void setEntity(VCourseSimpleEntity courseEntity){
        this.courseEntity = courseEntity;
    }

}
