/*
 * Wraps a list of state strings.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.List;

public class LoanPStateEntity implements Serializable {
	public List<String> state;
}
