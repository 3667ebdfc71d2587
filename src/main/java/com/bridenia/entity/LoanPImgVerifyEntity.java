/*
 * Holds a picture code in both its text and decoded byte forms.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 图形验证码: image is Base64 text, imgStream its decoded bytes.
 */
public class LoanPImgVerifyEntity implements Serializable {
	public String image;
	public byte[] imgStream;
}
