package com.veldato.msglist.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A simple Object of Menu Item. It contains background drawable, icon drawable and text and its color.
 */
public class SwipeMenuItem {
    /**
     * Every field stays null or zero until its setter is called; nothing here supplies a default.
     */
    private Drawable background;

    private Drawable icon; // 图标
    private String title; // 标题
    private int titleSize; // 字号
    private int titleColor; // 颜色
    private int id; // 标识
    private int width; // 页宽度

    /**
     * The context is used only by the resource-id setters, to look up drawables and strings.
     */
    private Context context;

    /**
     * The context must be non-null before any resource-id setter is called, because those setters
     * dereference it.
     */
    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /**
     * Get the background drawable of this menu item.
     */
    public Drawable getBackground() {
        return background;
    }

    /**
     * Get the icon drawable of this menu item.
     */
    public Drawable getIcon() {
        return icon;
    }

    /**
     * Get the id of this item.
     */
    public int getId() {
        return id;
    }

    /**
     * Get the title of this item.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get the text color of the tilte.
     */
    public int getTitleColor() {
        return titleColor;
    }

    /**
     * Get the title size
     */
    public int getTitleSize() {
        return titleSize;
    }

    /**
     * Get the width of this item.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Set the background of this item.
     *
     * @param background drawable resource id
     */
    public void setBackground(int background) {
        // The drawable is looked up right away, so an unknown resource id throws here rather than
        // leaving the background unset.
        this.background = context.getResources().getDrawable(background);
    }

    /**
     * Set the background of this item.
     *
     * @param background
     */
    public void setBackground(Drawable background) {
        this.background = background;
    }

    /**
     * Set the icon of this item.
     *
     * @param icon drawable resource id
     */
    public void setIcon(int icon) {
        // Same as setBackground(int): an unknown resource id throws at once.
        this.icon = context.getResources().getDrawable(icon);
    }

    /**
     * Set the icon of this item.
     *
     * @param icon
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Set the id of this item.
     *
     * @param id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Set the title of this item.
     *
     * @param resId string resource id
     */
    public void setTitle(int resId) {
        // The string is resolved once and stored, so the title keeps the text from the time of
        // this call.
        setTitle(context.getString(resId));
    }

    /**
     * Set the title of this item.
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Set the text color of the title.
     *
     * @param titleColor
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Set the title text size.
     *
     * @param titleSize
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    /**
     * Set the width of this item.
     *
     * @param width
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
