/*
 * Data for one row of the settings page: texts, colours, visibility flags and the click and
 * long-click handlers.
 */
package com.veldato.entity;

import android.view.View;

import java.io.Serializable;

/**
 * 设置页的一行.
 */
public class SettingItem implements Serializable {

    public String  title;
    public boolean showValue;
    public String  tail;     // 右侧文字, 空时隐藏
    public boolean hideLine;
    public int     textColor;
    /**
     * 0 keeps the layout's colour.
     */
    public int     titleColor;
    /**
     * These handlers run when the row is tapped or long-pressed.
     */
    public View.OnClickListener     clickListener;
    public View.OnLongClickListener longClickListener;
}
