package com.veldato.entity;

import java.io.Serializable;

/**
 * <p/>
 * <p><b>班级详情---班级对应的课程信息</b></p>
 */
public class PClassDetailCourseInfo implements Serializable {
    public String id;               // "id",
    public String sid;              // "机构id",
    public String name;             // "名称",
    public String logo;             // "封面"
    /**
     * Split on commas to get each photo. An empty string yields one empty entry.
     */
    public String photos;           // 多个图片  ,号分隔
    public String left;             // 课程简述--一句话描述
    /**
     * An absent value reads as 0, which is none of the listed kinds.
     */
    public int class_type;          // 1直播课 2 1v1 3 录像课
    public int type;                // "1",//1：标准课，2：非标课，3：活动课
    public String desc;             // "正文描述",
    public String outline;          // "课程大纲",
    public int status;              // 状态  1 正常
    public String ctime;            // 创建时间
    public String utime;            // 更新时间
    public String maxage;           // 最大年龄
    public String minage;           // 最小年龄
    public String signed;           // 需要注册几期课程
    public String month;            // 在线学习的月数 单位（月）
    public String class_minutes;    // 一节课时间多长 单位（分）
    public String class_period;     // 课程排期 (多久上一次课，单位 天)
    public String tuition;          // 学费
    public String school;           // 授课老师来自哪里
    /**
     * Displayed after the price with a leading "/".
     */
    public String unit_price;       // 单位 "last" 暂定客户端显示 "/"+单位
    /**
     * 1 under review, 2 rejected; 0 when absent.
     */
    public int audit_status;        // 1 审核中  2 拒绝
    public String cate1;
    public String cate2;
    public String cate3;
    public String label;
}
