/*
 * A serializable holder for a single boolean flag, simple.
 */
package com.bridenia.component;

import java.io.Serializable;

public class LoanPLoanPreInfoFlagEntity implements Serializable {

	public boolean simple;
}
