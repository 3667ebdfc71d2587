/*
 * Summarises the course tied to an order: its name, id, logo and school name.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPInstalmentOrderCourseEntity implements Serializable {
	public String name;
	public String id;
	public String logo;
	public String school_name;
}
