/*
 * Row model for the course detail list; type decides whether the row uses the two course fields or
 * comment and commentEmpty.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 课程详情页列表的一行: type 0 两个相关课程, type 1 一条评论或"暂无评论".
 */
public class CourseDetailEntity implements Serializable {

    public int type;
    public PCourseDetailCourseEntity firstCourse;
    public PCourseDetailCourseEntity secondCourse;
    public VCommentEntity comment;
    /**
     * A type-1 row without comments.
     */
    public boolean commentEmpty;
}
