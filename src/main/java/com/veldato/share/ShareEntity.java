/*
 * Extends the base share payload with a source type, a target link, picture links and a summary,
 * so that one filled, serializable entity can be handed to share dialogs and intent builders.
 */
package com.veldato.share;

import com.veldato.async.AppContext;

import java.io.Serializable;

/**
 * 分享实体
 */
public class ShareEntity extends BaseShareEntity implements Serializable {

    public static final String APP_ID_QQ = "YOUR_QQ_APP_ID";

    public static final int SRC_COURSE = 1; // 课程微站
    public static final int SRC_SCHOOL = 2; // 学校微站.

    public static final String DOWNLOAD_URL = "http://www.app.example/";

    public static final String MOBILE_QQ_SHARE_IMG = "http://res2.app.example/images/app/icon_share.png";

    /**
     * 0 matches neither SRC_ constant, so an entity that is never assigned a source has none.
     */
    public int srcType = 0;
    public String targetUrl;
    public String picUrl;
    public String sdCardPicUrl;

    public String summary;

    /**
     * Both final fields are computed from AppContext.appName when the entity is constructed; site
     * appends the app-id constant to that name.
     */
    public final String site = AppContext.appName + APP_ID_QQ;
    public final String appName = AppContext.appName;
}
