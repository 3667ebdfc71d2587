/*
 * Small helpers that read the app's own package name and load images bundled in assets.
 */
package com.weltaro.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AppUtils {

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 结果广播action的前缀；须与 getAppPackageName 相同，SDK的接收者才能收到界面发出的结果。
     */
    public static String getPackagePrefix(Context context) {
        // The prefix is the package name itself. A broadcast action built from it on one side
        // matches the other side only while both sides build it through this method.
        return getAppPackageName(context);
    }

    /**
     * 读取 assets 下的图片，没有这个文件时返回 null。
     */
    public static Bitmap getAssetBitmap(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // decodeStream can still return null for a file that exists but is not a decodable
            // image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogUtil.logWarn(e.toString());
            return null;
        } finally {
            // The stream is closed here whether decoding succeeded, failed or threw. A failure to
            // close is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
