/*
 * Serializable recommendation: one PSchCourSimpleEntity as school, plus a list of the same type.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.List;

public class PDialogCourseRecEntity implements Serializable {

	public PSchCourSimpleEntity school;
	public List<PSchCourSimpleEntity> course_list;
}
