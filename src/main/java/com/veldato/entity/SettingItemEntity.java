/*
 * One switch row on the notification settings page: its title, kind, on/off state, colours and tap
 * handler.
 */
package com.veldato.entity;

import android.view.View;

import java.io.Serializable;

/**
 * 通知设置页的一个开关: type 100 推送, 101 声音, 102 震动.
 */
public class SettingItemEntity implements Serializable {

    public String  title;
    public int     type;
    /**
     * Current on/off state of the switch.
     */
    public boolean isOpen;
    public int     textColor;
    /**
     * 0 keeps the layout's colour.
     */
    public int     titleColor;
    public View.OnClickListener clickListener;
}
