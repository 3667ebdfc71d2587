/*
 * Unread counts for system, comment and Q&A messages and overall, each with its red-dot flag.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 各类未读消息数 (RspSysMsgRedEntity): *Flag 为 1 时有红点.
 */
public class SysMsgRedEntity implements Serializable {

    public int totalFlag;
    public int total;
    public int sysMsgFlag;
    public int sysMsg;
    public int commentFlag;
    public int commentMsg;
    public int qaMsgFlag;
    public int qaMsg;
}
