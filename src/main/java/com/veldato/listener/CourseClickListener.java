/*
 * Single callback that hands the selected PHomeCourseEntity to whoever implements it.
 */
package com.veldato.listener;

import com.veldato.entity.PHomeCourseEntity;

/**
 * <p>
 * 选择课程 item
 */
public interface CourseClickListener {

    void onCourseClick(PHomeCourseEntity pCourseEntity);
}
