/*
 * Builds an ACTION_SEND share intent from a ShareEntity and pins it to an activity of one chosen
 * package. getSystemShare first builds the generic intent, asks the package manager which
 * activities accept it, and returns a copy aimed at a match in the target package. Both methods
 * read AppContext.context, so it must be set before they are called.
 */
package com.veldato.systemshare;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.veldato.async.AppContext;
import com.veldato.util.Logger;
import com.veldato.share.ShareEntity;
import com.dalbevio.R;

import java.util.List;

public class SystemShareUtils {

    private static Intent buildShareIntent(ShareEntity shareEntity) {
        String contents = shareEntity.contents;
        String picUrl = shareEntity.picUrl;
        String targetUrl = shareEntity.targetUrl;

        Context mContext = AppContext.context;
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getText(R.string.msg_share_subject));
        shareIntent.putExtra(Intent.EXTRA_TEXT, contents);
        if(!TextUtils.isEmpty(picUrl)) {
	        String wxPicUrl = "file://" + picUrl;
	        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(wxPicUrl));
	        shareIntent.putExtra("mPicUrl", wxPicUrl);
        }
        shareIntent.putExtra("title", shareEntity.title);
        return shareIntent;
    }

    public static Intent getSystemShare(ShareEntity shareEntity, String target) {
        Context mContext = AppContext.context;
        Intent resultIntent = null;

        Intent shareIntent = buildShareIntent(shareEntity);
        List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
        // The loop does not stop on a match, so when the target package has several matching
        // activities the last one listed wins; with no match the result stays null.
        for(int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);

            String packageName = ri.activityInfo.packageName;
            String name = ri.activityInfo.name;
            if(packageName!=null&&packageName.equals(target)) {
                // 找到了目标
                Intent share = new Intent(shareIntent);
                ComponentName cmp = new ComponentName(target, name);
                share.setComponent(cmp);
                resultIntent = share;
            }
            Logger.debug("WeiboUtils", "[startSinaShare] picUrl:"+name + " pkg:"+packageName);
        }

        return resultIntent;
    }
}
