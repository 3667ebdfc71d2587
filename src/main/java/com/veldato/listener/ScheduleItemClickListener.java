/*
 * Three callbacks for the left, middle and right items, each delivering a whole list of
 * PScheduleClassEntity rather than a single entry.
 */
package com.veldato.listener;

import com.veldato.entity.PScheduleClassEntity;

import java.util.List;

public interface ScheduleItemClickListener {
    void leftItemClick(List<PScheduleClassEntity> entityList);
    void rightItemClick(List<PScheduleClassEntity> entityList);
    void midItemClick(List<PScheduleClassEntity> entityList);
}
