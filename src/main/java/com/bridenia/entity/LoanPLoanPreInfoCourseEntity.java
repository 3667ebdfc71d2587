/*
 * Holds the course shown before applying: its name, ids, school, logo and tuition as an int.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPLoanPreInfoCourseEntity implements Serializable {
	public String name;
	public String sid;
	public String cid;
	public String school;
	public String logo;
	public int tuition;
}
