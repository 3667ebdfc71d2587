/*
 * One class of a schedule slot; sign_code is the status code compared across the slot, with
 * sign_name beside it.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 我的日程中一节课 (PMyScheduleItemEntity 的 k1 / k2 / k3).
 */
public class PScheduleClassEntity implements Serializable {

    public String class_id;
    public String course_name;
    /**
     * 0, 1 未开始, 3, 4 签到状态, 5 已结课. MyScheduleItemView shows the highest code of a slot.
     */
    public int    sign_code;
    public String sign_name;
}
