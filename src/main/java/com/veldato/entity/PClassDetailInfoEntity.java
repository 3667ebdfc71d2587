/*
 * Serializable class detail record holding ids, names, times and counts as strings, with only
 * status as an int. It nests course_info for the class's course.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * <p><b>班级详情---班级信息</b></p>
 */
public class PClassDetailInfoEntity implements Serializable {

    public String id;                   // 班级id
    public String sid;                  // 机构id
    public String name;                 // 班级名称
    public String qrcode;               // 二维码
    public String open;                 // 开课时间
    public String leader_id;            // 班主任id
    public String course_id;            // 课程id
    public int status;                  // 状态
    public String ctime;                // 创建时间
    public String utime;                // 更新时间
    public String desc;                 // 描述
    public String stime;                // 开始时间
    public String etime;                // 结束时间
    public String student_num;          // 学生人数
    public String arrange;              // 班级排课信息描述

    /**
     * Null until set, so check it before reading the nested course fields.
     */
    public PClassDetailCourseInfo course_info;

}
