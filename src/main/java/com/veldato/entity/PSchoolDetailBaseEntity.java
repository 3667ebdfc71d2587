/*
 * Basic school fields for the detail page: contact data, map coordinates, score, and counts of
 * courses, teachers and focus.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 学校详情的基本信息 (base).
 */
public class PSchoolDetailBaseEntity implements Serializable {

    public String id;
    public String name;
    public String logo;
    public String address;
    public String phone;
    public double lng;
    public double lat;
    public float  score;
    public int    num_course;
    public int    num_teacher;
    public int    num_focus;
}
