/*
 * Holds the applicant's user id and phone number.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPLoanPreInfoUserEntity implements Serializable{
	public String uid;
	public String phone;
}
