/*
 * Holds the addresses of the front and back ID card photos.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPIDCardPicEntity implements Serializable {
	public String idcard_pic;
	public String idcard_pic_back;
}
