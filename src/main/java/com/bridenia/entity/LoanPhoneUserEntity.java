/*
 * Holds a contact's name and list of phone numbers.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 通讯录联系人: name and phone numbers.
 */
public class LoanPhoneUserEntity implements Serializable {
	public String LastName;
	public ArrayList<String> phones = new ArrayList<String>();

	/** The first number, or "" when the contact has none. */
	public String getPhones() {
		// Takes the first of several numbers; the list starts out empty, not null.
		return phones.isEmpty() ? "" : phones.get(0);
	}
}
