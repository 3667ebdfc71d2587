/*
 * Holds the bind-card status flag that tells whether the card must be rebound.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 绑卡状态 (/app/appuser/bankstatus).
 */
public class LoanPBindCardFlagEntity implements Serializable {
	public boolean status;		// 是否需要换绑
}
