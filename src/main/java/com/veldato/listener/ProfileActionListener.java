/*
 * Profile-screen callbacks; only onFaceAuth and onUserIcon carry data, an int type and an avatar
 * path respectively.
 */
package com.veldato.listener;

public interface ProfileActionListener {
    void onNickNameClick();
    void onTextClick();
    void onSettting();
    void onFaceAuth(int type);
    // 自定义头像
    void onUserIcon(String sPath);
    //绑定银行卡
    void onBindCard();
    //系统消息
    void onSysMsg();
}
