package com.bridenia.listener;

/**
 * <b>功能描述: 自定义选择按钮事件回调，最多支持5个条目</b><br>
 */
public abstract class ItemClickListener {
    // 按钮1点击事件
    public void onFirstItemClick() {
    }

    //按钮2点击触发
    public void onSecondItemClick() {
    }

    //按钮2点击触发
    public void onSecondItem2Click() {
    }

    //按钮3点击触发
    public void onThirdItemClick() {
    }

    //按钮4点击触发
    public void onForthItemClick() {
    }
}
