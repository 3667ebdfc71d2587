/*
 * Serializable base for share payloads: four integer codes for the share targets (1 to 4), plus a
 * title and the text that goes out with the share.
 */
package com.veldato.share;

import java.io.Serializable;

/**
 * 分享基类
 */
public class BaseShareEntity implements Serializable {
    public static final int SHARE_TYPE_FRIEND_ZONE = 1; // 朋友圈
    public static final int SHARE_TYPE_FRIEND_WECHAT = 2; // 微信好友
    public static final int SHARE_TYPE_QZONE = 3; // qq空间
    public static final int SHARE_TYPE_QQ = 4; // qq

    public String title;
    public String contents; // 朋友圈分享文案
}
