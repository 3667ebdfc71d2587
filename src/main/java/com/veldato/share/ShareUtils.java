/*
 * Static helpers for sharing: install checks for several third-party packages, trimming and
 * fallback rules for share text and images, and share(), which fills a ShareEntity and shows a
 * ShareDialog holding it. The install checks read the global AppContext.context, so that must be
 * set before they are called.
 */
package com.veldato.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.dialog.ShareDialog;
import com.veldato.async.AppContext;
import com.veldato.async.UrlHelper;
import com.veldato.util.StrUtil;
import com.dalbevio.R;

public class ShareUtils {

    /**
     * Returns true only when the package is found and its applicationInfo has a uid above zero. A
     * missing package throws NameNotFoundException, which is swallowed and leaves packageInfo
     * null.
     */
    private static final boolean isPackageInstalled(String packagename) {
        Context context = AppContext.context;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        if (packageInfo == null) {
            return false;
        }
        if (packageInfo.applicationInfo != null && packageInfo.applicationInfo.uid > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static final boolean isWeChatInstall() {
        return isPackageInstalled("com.tencent.mm");
    }

    public static final boolean isQQInstall() {
        return isPackageInstalled("com.tencent.mobileqq");
    }

    public static final boolean isInstallQZone() {
        return isPackageInstalled("com.qzone");
    }

    public static final boolean isInstallSinaWB() {
        return isPackageInstalled("com.sina.weibo");
    }

    public static final boolean isIntallBaiduMap() {
        return isPackageInstalled("com.baidu.BaiduMap");
    }

    /**
     * 获取课程详情分享文案.
     *
     * @param courseName
     */
    public static final String getCourseDetailContents(String courseName) {
        return "我在示例应用发现了【" + courseName + "】，一起来看看吧";
    }

    /**
     * 图片url
     *
     * @param picUrl
     */
    public static final String getNewsInfoPic(String picUrl) {
        String pic = "";
        // Any picUrl that StrUtil.isUrlLegal rejects is replaced by the fixed share image;
        // otherwise it is returned unchanged.
        if (!StrUtil.isUrlLegal(picUrl)) {
            pic = ShareEntity.MOBILE_QQ_SHARE_IMG;
        } else {
            pic = picUrl;
        }
        return pic;
    }

    /**
     * 获取问答分享文案.
     *
     * @param contents
     */
    public static final String getQAStrInfo(String contents) {
        // Null or empty input gives "" rather than null.
        String text = "";
        if (!TextUtils.isEmpty(contents)) {
            // Only strings longer than 20 chars are cut, and they are cut to their first 19. A
            // 20-char input is kept whole, while a 21-char input yields 19 chars.
            if (contents.length() > 20) {
                text = contents.substring(0, 19);
            } else {
                text = contents;
            }
        }
        return text;
    }

    public static final String getShortContent(String contents) {
        String text = "";
        if (!TextUtils.isEmpty(contents)) {
            // This keeps at most 40 chars: a 45-char text becomes its first 40 and a 40-char text
            // stays whole. Null or empty input yields "".
            if (contents.length() > 40) {
                text = contents.substring(0, 40);
            } else {
                text = contents;
            }
        }
        return text;
    }

    public static void share(Activity activity, String title, String contents, String picUrl, int type, String uniId, int srcType) {
        ShareEntity entity = new ShareEntity();
        entity.srcType = srcType;
        // The same trimmed text (at most 40 chars) is stored as both contents and summary, so any
        // later text built from the summary starts from this trimmed copy.
        String text = getShortContent(contents);
        entity.title = title;
        entity.contents = text;
        entity.summary = text;
        entity.picUrl = picUrl;
        String shareTargetUrl = "";
        // type 1 links to the school detail page for uniId and type 2 to the course detail page.
        // Any other value ignores uniId and shares the download URL.
        if (type == 1) {
            shareTargetUrl = UrlHelper.getH5ShareSchoolDetail(uniId);
        } else if (type == 2) {
            shareTargetUrl = UrlHelper.getH5ShareCourseDetail(uniId);
        } else {
            shareTargetUrl = ShareEntity.DOWNLOAD_URL;
        }
        entity.targetUrl = shareTargetUrl;
        ShareDialog dialog=new ShareDialog(activity, R.style.MyDialogBg);
        // The entity is handed over before show(), so the dialog already holds it when it is
        // displayed.
        dialog.setShareEntity(entity);
        dialog.show();

    }

}
