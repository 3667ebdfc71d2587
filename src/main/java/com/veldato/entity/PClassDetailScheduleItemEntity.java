package com.veldato.entity;

import java.io.Serializable;

/**
 * <p/>
 * <p><b>班级详情---课程安排 列表---课程核心信息</b></p>
 */
public class PClassDetailScheduleItemEntity implements Serializable {

    /**
     * status holds the numeric code, and status_name holds its display text.
     */
    public int status;           // 状态
    public String status_name;   // 状态 名称
    public String id;               // 班级id
    public String sid;              // 机构id
    public String class_id;         // 班级id
    /**
     * room and teacher sit beside room_id and teacher_id; read whichever pair the source fills.
     */
    public String room;     // 教室     因相关接口统一，所以添加2个字段,
    public String teacher;  // 老师     因相关接口统一，所以添加2个字段,,
    /**
     * 就在 list 中 3个字段
     */
    public String room_id;          // 教室
    public String teacher_id;       // 老师
    public String outline_id;       // 大纲  因相关接口统一，所以添加2个字段,,

    public String stime;            // 开始时间
    public String etime;            // 结束时间
    public String ctime;            // 创建时间
    public String utime;            // 更新时间
    /**
     * 因相关接口统一，所以添加2个字段,
     */
    public String day;
    public String interval;

}
