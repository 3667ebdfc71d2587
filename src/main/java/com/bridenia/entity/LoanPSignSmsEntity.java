/*
 * Holds the serial number returned for an SMS signing check.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 协议短信验证实体
 *
 */
public class LoanPSignSmsEntity implements Serializable {
	public String serialnumber;
}
