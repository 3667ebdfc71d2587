/*
 * Two argument-free callbacks, one for each button side; implementers must supply both.
 */
package com.veldato.listener;

/**
 * <p>
 * 左右按钮点击事件
 */
public interface DualButtonListener {

    void leftBtnClick();

    void rightBtnClick();
}
