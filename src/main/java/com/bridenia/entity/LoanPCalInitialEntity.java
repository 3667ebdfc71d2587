/*
 * One selectable down-payment ratio row, with its tuition and selection flag.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 首付比例 (e.g. 0.3) and the tuition it applies to.
 */
public class LoanPCalInitialEntity implements Serializable {
	public double data;
	public double vTuition;
	public boolean vIsSelect;
}
