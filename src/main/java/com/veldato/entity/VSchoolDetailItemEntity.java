/*
 * One row of the school detail list; mType picks the row layout and which entity field holds the
 * data.
 */
package com.veldato.entity;

import com.veldato.msglist.base.ListItem;

import java.io.Serializable;

/**
 * 学校详情列表的一行: mType 1 课程, 2 信息, 3 评论, 4 相似学校.
 */
public class VSchoolDetailItemEntity implements ListItem, Serializable {

    public int mType;
    public boolean isTop; // 一组的第一行
    /**
     * num_course is a separate count, not derived from schoolCourseEntity.
     */
    public int num_course;
    public SchoolCourseEntity schoolCourseEntity;
    public PSchoolInfoEntity  schoolInfoEntity;
    public PMyCommentEntity   schoolCommentEntity;
    public VSchoolOtherEntity schoolOtherEntity;

    @Override
    public int getType() {
        return mType;
    }
}
