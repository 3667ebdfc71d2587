/*
 * One step in a loan's status history: when it happened and its description.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 借款状态的一步 (LoanCheckBean).
 */
public class StatusDetailBean implements Serializable {

    public String time;
    public String status_description;
}
