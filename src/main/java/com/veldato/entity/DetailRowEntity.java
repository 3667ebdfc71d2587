/*
 * Row model for a detail header; type picks the row kind, text holds its content, and the click
 * handler is optional.
 */
package com.veldato.entity;

import android.view.View;

import java.io.Serializable;

/**
 * 详情页头部的一行: 1 地址, 2 电话, 3 学校, 4 时间.
 */
public class DetailRowEntity implements Serializable {

    public int    type;
    public String text;
    public View.OnClickListener clickListener;
}
