/*
 * Tells a list loader which list to page and in which direction.
 */
package com.veldato.entity;

import com.veldato.msglist.PageAction;

import java.io.Serializable;

/**
 * 分页请求: 哪个列表, 刷新还是加载更多 (PageAction).
 */
public class PageRequest implements Serializable {

    public int type;
    public PageAction action;
}
