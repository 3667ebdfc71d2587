/*
 * Stand-in for com.tencent.tauth.Tencent of Tencent's QQ Open SDK (sign-in and sharing through
 * the QQ app), which no registry here serves. It checks a share request as the real SDK does
 * (a title and an http(s) target URL), then, when the QQ app is installed, sends it to QQ as the
 * mqqapi:// intent the real SDK starts and answers onComplete({"ret":0}); when QQ is missing it
 * answers onError, as it also does for a bad request. Answers come on the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Share requests are checked on the calling thread, and every answer is posted to the main looper,
 * so a listener never runs inside the shareToQQ or shareToQzone call itself.
 */
public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int ERROR_PARAM = -6;

    private final String appId;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        if (TextUtils.isEmpty(appId) || context == null) {
            return null;
        }
        return new Tencent(appId, context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, "to_fri", params == null ? null : params.getString("imageUrl"));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        String image = null;
        if (params != null) {
            ArrayList<String> images = params.getStringArrayList("imageUrl");
            image = images == null || images.isEmpty() ? null : images.get(0);
        }
        share(activity, params, listener, "to_qzone", image);
    }

    private void share(Activity activity, Bundle params, IUiListener listener, String target, String image) {
        String targetUrl = params == null ? null : params.getString("targetUrl");
        String title = params == null ? null : params.getString("title");
        if (TextUtils.isEmpty(targetUrl) || !(targetUrl.startsWith("http://") || targetUrl.startsWith("https://"))) {
            answerError(listener, "传入参数有误!", "targetUrl为必填项，请补充后分享");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            answerError(listener, "传入参数有误!", "title不能为空!");
            return;
        }
        if (!isQQInstalled()) {
            answerError(listener, "没有安装手机QQ", null);
            return;
        }
        StringBuilder uri = new StringBuilder("mqqapi://share/").append(target)
                .append("?src_type=app&version=1&file_type=news&req_type=").append(b64("1"))
                .append("&title=").append(b64(title))
                .append("&url=").append(b64(targetUrl))
                .append("&share_id=").append(appId);
        String summary = params.getString("summary");
        if (!TextUtils.isEmpty(summary)) {
            uri.append("&description=").append(b64(summary));
        }
        if (!TextUtils.isEmpty(image)) {
            uri.append("&image_url=").append(b64(image));
        }
        String appName = params.getString("appName");
        if (!TextUtils.isEmpty(appName)) {
            uri.append("&app_name=").append(b64(appName));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.setPackage(QQ_PACKAGE);
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // Unlike the real SDK, which reports a share only after QQ returns and the app passes the
        // result on through onActivityResultData, this stub answers onComplete as soon as the
        // intent starts, so success here means only that QQ was launched, not that anything was
        // shared.
        if (listener != null) {
            final IUiListener l = listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject ok = new JSONObject();
                    try {
                        ok.put("ret", 0);
                    } catch (JSONException e) {
                        // a constant key and value
                    }
                    l.onComplete(ok);
                }
            });
        }
    }

    private boolean isQQInstalled() {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void answerError(final IUiListener listener, final String message, final String detail) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_PARAM, message, detail));
            }
        });
    }

    private static String b64(String s) {
        return Uri.encode(Base64.encodeToString(s.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.NO_WRAP));
    }
}
