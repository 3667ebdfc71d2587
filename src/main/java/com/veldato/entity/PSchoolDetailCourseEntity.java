/*
 * One course of a school, linked back to the school through sid.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 学校的一门课程.
 */
public class PSchoolDetailCourseEntity implements Serializable {

    public String id;
    public String sid;  // 学校id
    public String name;
    public String logo;
}
