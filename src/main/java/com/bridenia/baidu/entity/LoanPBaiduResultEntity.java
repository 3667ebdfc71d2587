/*
 * Serializable result of an authentication step: a numeric result_auth, a fail_reason text, and
 * constants 1 for failure and 2 for success.
 */
package com.bridenia.baidu.entity;

import java.io.Serializable;

public class LoanPBaiduResultEntity implements Serializable {

    public static final byte AUTH_FAILURE = 1;
    public static final byte AUTH_SUCC = 2;

    public int result_auth;
    public String fail_reason;
}
