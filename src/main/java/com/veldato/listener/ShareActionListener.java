package com.veldato.listener;

/**
 * 分享相关
 */
public interface ShareActionListener {

    /**点击分享按钮*/
    void btnShare();

    /**点击关注*/
    void btnFocus(String docId);

    /**没有登录*/
    void noLogin();
}
