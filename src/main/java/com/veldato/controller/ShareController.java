/*
 * Shares a ShareEntity to QQ, QZone, WeChat and Weibo. QQ and QZone go through one Tencent API
 * instance, created in the private constructor and kept in a static field. QQ takes its bundle
 * from ShareHelper.changeData, QZone from buildShareBundle, and both report to a QQShareListener.
 * WeChat shares are posted through AppContext.postDelay to WXShareHelper. Weibo shares use a
 * system share intent for the Weibo package and prefer a locally saved image.
 */
package com.veldato.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.file.FileDeleter;
import com.veldato.async.AppContext;
import com.veldato.systemshare.SystemShareUtils;
import com.veldato.share.ShareEntity;
import com.veldato.share.ShareHelper;
import com.veldato.util.StrUtil;
import com.dalbevio.wxapi.WXShareHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

/**
 * <p/>
 * Function  : 分享控制器
 */
public class ShareController {

    private static ShareController instance;
    /**
     * Static but set in the constructor, so it exists only after getInstance has run once.
     */
    private static Tencent tencentApi;

    private ShareController() {
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", AppContext.context);
    }

    private Bundle buildShareBundle(ShareEntity entity) {

        Bundle bundle = new Bundle();
        bundle.putString("title", entity.title);
        bundle.putString("summary", entity.contents);
        bundle.putString("targetUrl", entity.targetUrl);

        ArrayList<String> imageUrlList = new ArrayList<String>();
        // Uses the entity's picture only when it is non-empty and passes StrUtil.isUrlLegal;
        // otherwise a fixed default icon URL is used. The SDK takes imageUrl as a list, here with
        // one element.
        imageUrlList.add(!TextUtils.isEmpty(entity.picUrl) && StrUtil.isUrlLegal(entity.picUrl) ? entity.picUrl : "http://res.cdn.example/images/app/icon_share.png");
        bundle.putStringArrayList("imageUrl", imageUrlList);
        return bundle;
    }

    public static ShareController getInstance() {
        if (null == instance) {
            instance = new ShareController();
        }

        return instance;
    }


    public void shareToQQ(Activity activity, ShareEntity entity) {
        // The install check and its toast apply only to QQ; shareToQZone performs no such check.
        if (!ShareHelper.isQQInstalled(AppContext.context)) {
            AppContext.toast("亲您的QQ未安装呢!");
            return;
        }

        Bundle bundle = ShareHelper.changeData(entity);
        QQShareListener qqShareListener = new QQShareListener(AppContext.context);

        if (null != tencentApi) {
            tencentApi.shareToQQ(activity, bundle, qqShareListener);
        }
    }

    public void shareToQZone(Context context, ShareEntity entity) {
        Bundle bundle = buildShareBundle(entity);
        QQShareListener qqShareListener = new QQShareListener(AppContext.context);
        if (null != tencentApi) {
            // The context is cast to Activity, so callers must pass an Activity.
            tencentApi.shareToQzone((Activity) context, bundle, qqShareListener);
        }
    }

    public void shareToWX(final ShareEntity entity) {
        AppContext.postDelay(new Runnable() {
            @Override
            public void run() {
                // The second argument is false here and true in shareToWXFriendZone; that flag is
                // the only difference between the two methods.
                WXShareHelper.shareMsgToWX(entity, false);
            }
        });
    }

    public void shareToWXFriendZone(final ShareEntity entity) {

        AppContext.postDelay(new Runnable() {
            @Override
            public void run() {
                WXShareHelper.shareMsgToWX(entity, true);
            }
        });
    }

    public void shareToWeibo(Activity activity, ShareEntity entity) {
        // FileDeleter.getPicFilePath maps the picture URL to a local path. When that file exists,
        // the local path replaces the URL on the entity.
        String filePath = FileDeleter.getPicFilePath(entity.picUrl);
        if (new File(filePath).exists()) {
            entity.picUrl = filePath;
        }

        // Changes the caller's entity: contents are shortened by StrUtil.getSummary with 100, and
        // the target URL is appended.
        entity.contents = StrUtil.getSummary(entity.contents, 100) + entity.targetUrl;
        Intent intent = SystemShareUtils.getSystemShare(entity, "com.sina.weibo");
        if (null != intent) {
            // setFlags replaces any flags the intent already had with FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Passed to every QQ and QZone share. Its callbacks are empty, so share results are not acted
     * on. Being a static nested class, it holds no reference to the controller.
     */
    private static class QQShareListener implements IUiListener {


        private Context context;

        public QQShareListener(Context context) {

            this.context = context;
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError uiError) {

        }

    }
}
