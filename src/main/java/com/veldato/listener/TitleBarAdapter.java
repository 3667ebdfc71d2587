/*
 * No-op handlers for the title bar's four click targets, left and right text and icon; subclasses
 * may override any subset of them.
 */
package com.veldato.listener;

public abstract class TitleBarAdapter {

    /**左文字标题点击事件*/
    public void leftTitleClick(){};

    /**左图标点击事件*/
    public void leftBtnClick(){};

    /**右文字标题点击事件*/
    public void rightTitleClick(){};

    /**右图标点击事件*/
    public void rightBtnClick(){};
}
