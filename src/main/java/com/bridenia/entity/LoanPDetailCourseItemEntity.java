/*
 * Holds the id, name, logo and school of a loan's course.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPDetailCourseItemEntity implements Serializable {
	public String id;
	public String name;
	public String logo;
	public String school_name;
}
