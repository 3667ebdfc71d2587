/*
 * Carries an image verification payload as a string plus raw bytes in imgStream.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 图形验证码.
 */
public class PImgVerifyEntity implements Serializable {

  public String image;

  public byte[] imgStream;

}
