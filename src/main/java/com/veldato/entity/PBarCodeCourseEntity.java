/*
 * Serializable schedule entry that links a class, room, teacher and outline by string ids, with
 * start, end and update times as strings. It fills PBarCodeEntity's schedules list.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PBarCodeCourseEntity implements Serializable {

    public String id;
    public String sid;
    public String class_id;              //  班级id
    public String room_id;               // 教室id
    public String teacher_id;            // 老师id
    public String outline_id;            // "大纲id",
    public String status;                // 状态
    public String stime;                 // 开始时间
    public String etime;                 // 结束时间
    public String utime;                 // 更新时间

}
