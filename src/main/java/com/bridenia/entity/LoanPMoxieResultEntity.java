/*
 * Holds a third-party result: a code, message, task id and type, account and search id, all as
 * text.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPMoxieResultEntity implements Serializable {

	public String code;
	public String message;
	public String taskId;
	public String taskType;
	public String account;
	public String searchId;

	public LoanPMoxieResultEntity() {
		super();
	}
}
