/*
 * Pairs two courses so a list can draw them side by side in one row.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 学校课程列表的一行: 两门课程.
 */
public class SchoolCourseEntity implements Serializable {

    public PSchoolDetailCourseEntity leftCourse;
    public PSchoolDetailCourseEntity rightCourse;
}
