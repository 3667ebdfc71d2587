/*
 * Turns a ShareEntity into share payloads: a Bundle of key-value share parameters, or an
 * ACTION_SEND image intent that is narrowed to one target package's activity. getQZoneIntent
 * writes the text it builds back into entity.contents, so calling it first changes what changeData
 * later puts under "summary". Install checks ask the package manager for a fixed package name and
 * treat NameNotFoundException as not installed.
 */
package com.veldato.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.veldato.async.AppContext;
import com.veldato.util.Logger;
import com.veldato.util.StrUtil;
import com.dalbevio.R;

import java.io.File;
import java.util.List;

public class ShareHelper {

	/**
	 * The path and text become the intent's attachment and body; a null or empty path leaves out
	 * the stream, the read grant and the "mPicUrl" extra, so the intent carries text only.
	 */
	private static Intent createShareIntent(String path, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, AppContext.getContext().getResources().getText(R.string.msg_share_subject));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (!TextUtils.isEmpty(path)) {
			Context context = AppContext.getContext();
			Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N // 7.0及以上用FileProvider
					? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path))
					: Uri.fromFile(new File(path));
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra("mPicUrl", path);
		}
		return intent;
	}

	public static final Bundle changeData(ShareEntity entity) {
		final Bundle params = new Bundle();
		params.putString("title", entity.title);
		String imgUrl = "";
		// A picUrl that is empty or fails StrUtil.isUrlLegal is replaced by the fixed share image,
		// so "imageUrl" is never null.
		if (!TextUtils.isEmpty(entity.picUrl) && StrUtil.isUrlLegal(entity.picUrl)) {
			imgUrl = entity.picUrl;
		} else {
			imgUrl = ShareEntity.MOBILE_QQ_SHARE_IMG;
		}
		params.putString("imageUrl", imgUrl);
		params.putString("targetUrl", entity.targetUrl);
		params.putString("summary", entity.contents);
		params.putString("site", entity.site);
		params.putString("appName", entity.appName);
		return params;
	}

	/**
	 * 判断是否安装QQ客户端
	 */
	public static final boolean isQQInstalled(Context context) {
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0); // 返回一个包的信息
		} catch (PackageManager.NameNotFoundException e) {
			info = null;
		}
		return info != null;
	}

	/**
	 * 获取分享到QQ空间的Intent，未找到QQ空间时返回null.
	 */
	public static Intent getQZoneIntent(ShareEntity entity) {
		String path = entity.sdCardPicUrl;
		String subject = entity.title; // 标题
		// Example: with an empty summary, title "A" and targetUrl "u", the text is "A\nu". A null
		// targetUrl is appended as the literal "null".
		String text = TextUtils.isEmpty(entity.summary) ? entity.title + "\n" + entity.targetUrl : entity.summary + "\n" + entity.targetUrl; // 文案
		entity.contents = text;
		Logger.debug("ShareToQQUtil", "[getQZoneIntent] picUrl:" + path + " contents:" + text);
		Intent intent = createShareIntent(path, text);
		PackageManager pkgmanager = AppContext.getContext().getPackageManager();
		Intent qzoneIntent = null;
		final List<ResolveInfo> apps = pkgmanager.queryIntentActivities(intent, 0);
		if (apps != null) {
			// The loop does not break, so if several activities in that package resolve, the last
			// one's class name is used. null is returned when none resolve.
			for (int n = 0; n < apps.size(); n++) {
				final String packageStr = apps.get(n).activityInfo.packageName;
				final String className = apps.get(n).activityInfo.name;
				if (packageStr != null && packageStr.equals("com.qzone")) {
					qzoneIntent = new Intent(intent);
					qzoneIntent.setComponent(new ComponentName("com.qzone", className));
				}
			}
		}
		return qzoneIntent;
	}
}
