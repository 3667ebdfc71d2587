/*
 * Holds a list of recommended loan items together with a URL.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class LoanPRecEntity implements Serializable {

	public ArrayList<LoanPRecLoanItemEntity> data;
	public String url;

}
