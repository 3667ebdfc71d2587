/*
 * Holds the two flags of one check: a response and a check value.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 安全控关键数据
 *
 */
public class LoanPSecurItemEntity implements Serializable {
	public boolean response;// 注册是否通过
	public boolean check;
}
