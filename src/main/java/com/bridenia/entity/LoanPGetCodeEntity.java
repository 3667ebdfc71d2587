/*
 * Holds the result string returned by a code request.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPGetCodeEntity implements Serializable {
	public String result;
}
