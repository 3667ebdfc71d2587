package com.bridenia.listener;

/**
 * 刷脸 点击图片，或者是文字的内容事件回调
 */
public interface FlagTextClickListener {
    /**
     * 点击内容
     */
    void onTxtClick();

    /**
     * 点击人脸图片
     */
    void onImgFlagClick();
}
