/*
 * Serializable short course card: ids, names, logo and tuition as strings plus an int can_loan
 * flag.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PQuickCourseInfoEntity implements Serializable {

	public String id;
	public String name;
	public String school_name;
	public String school_logo;
	public String tuition;
	public int can_loan;
	
}
