package com.veldato.msglist.listener;

/**
 * Older name of RefreshListener, kept by the loan list screen.
 */
public abstract class MsgRefreshListener extends RefreshListener {
}
