/*
 * Serializable common reply fields: a long time, an int result and a login flag.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 *
 * <p><b>公用</b></p>
 *
 */
public class PData implements Serializable {
	private static final long serialVersionUID = 4823567414487927344L;

	public long time;
	public int result;
	public boolean isLogin;

}
