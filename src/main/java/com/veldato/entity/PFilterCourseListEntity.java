/*
 * Serializable search filters: three PDisPriScor option lists, distArr, priceArr and scoreArr,
 * each null until set.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.List;

/**
 *
 * <p><b>课程搜索过滤</b></p>
 *
 */
public class PFilterCourseListEntity implements Serializable {
	private static final long serialVersionUID = -4077435911985751034L;

	public List<PDisPriScor> distArr;                     // 数组
	public List<PDisPriScor> priceArr;                     // 数组
	public List<PDisPriScor> scoreArr;                     // 数组
}
