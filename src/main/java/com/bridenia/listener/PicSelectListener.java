package com.bridenia.listener;

import java.util.ArrayList;

/**
 * <b>功能描述: 自定义拍照事件回调</b><br>
 */
public abstract class PicSelectListener {
    // 点击拍照按钮
    public void onBtnCammer() {
    }

    // 点击某个图片
    public void onPicClick(int position, ArrayList<String> picurl) {
    }

    //点击列表项往下翻
    public void onPicClickDown() {
    }

    // 长按拍照
    public void onPicLongClick(String tag) {
    }
}
