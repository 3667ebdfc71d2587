/*
 * Holds the token and bizId returned for real-person verification.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 实人认证 token (/app/appuser/alitoken).
 */
public class LoanAlitokenEntity implements Serializable {
	public String token;
	public String bizId;
}
