/*
 * Full school detail response: base info, focus flag, two descriptions, and lists of courses,
 * comments and similar schools.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学校详情.
 */
public class PSchoolDetailsEntity implements Serializable {

    public PSchoolDetailBaseEntity base;
    public boolean isFocus;
    public String  short_desp; // 分享用的简介
    public String  desp;       // 介绍
    public ArrayList<PSchoolDetailCourseEntity> course;
    public ArrayList<PMyCommentEntity> comment;
    public ArrayList<PSchoolOtherEntity> similar_schools;
}
