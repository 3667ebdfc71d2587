/*
 * Serializable page of schedule items: paging info plus a list of PClassDetailScheduleItemEntity.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p/>
 * <p><b>班级详情---课程安排 列表</b></p>
 */
public class PClassDetailScheduleEntity implements Serializable {

    public PPageEntity page;
    public ArrayList<PClassDetailScheduleItemEntity> schedule;
}
