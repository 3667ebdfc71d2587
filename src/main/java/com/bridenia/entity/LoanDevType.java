/*
 * Lists the server environments the app can be switched between.
 */
package com.bridenia.entity;

public enum LoanDevType {
	OFFICIAL, DEV2, TEST, PRE
}
