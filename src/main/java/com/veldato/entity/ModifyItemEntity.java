/*
 * Row model for the profile page. viewType picks the row's layout and itemType identifies which
 * field the row shows. drawable is shown when iconUrl is empty; isLast suppresses the divider.
 */
package com.veldato.entity;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.Serializable;

/**
 * 个人资料页的一行.
 */
public class ModifyItemEntity implements Serializable {

    public String  title;
    public String  content;    // 右侧文字
    public String  iconUrl;    // 头像地址
    /**
     * 1 头像, 2 可点的文字行, 3 只读的文字行.
     */
    public int     viewType;
    /**
     * Key for ModifyItemAdapter.getItemType: 1 微信, 2 手机, 3 邮箱, 4 注册时间, 5 昵称.
     */
    public int     itemType;
    public boolean isLast;     // 一组的最后一行, 不画分隔线
    public View.OnClickListener clickListener;
    public Drawable drawable;  // 头像行没有地址时显示的图
}
