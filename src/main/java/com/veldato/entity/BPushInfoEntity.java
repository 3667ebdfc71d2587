/*
 * Serializable holder of five public string fields, with no behavior.
 */
package com.veldato.entity;

import java.io.Serializable;

public class BPushInfoEntity implements Serializable {

    public String la;
    public String lo;
    public String loanCookie;
    public String pageInfo;
    public String lid;
}
