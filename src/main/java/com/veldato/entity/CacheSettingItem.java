/*
 * Data for one cache row of the settings page: texts, colours and the row's click handler.
 */
package com.veldato.entity;

import android.view.View;

import java.io.Serializable;

/**
 * 设置页的缓存行.
 */
public class CacheSettingItem implements Serializable {

    public String title;
    public String content; // 右侧文字: 缓存大小
    public int    textColor;
    /**
     * 0 keeps the layout's colour.
     */
    public int    titleColor;
    public View.OnClickListener clickListener;
}
