/*
 * Stand-in for com.tencent.smtt.sdk.QbSdk of Tencent's X5 browser engine (TBS), which downloads
 * its own engine. Here the X5 classes hand on to Android's own WebView, so there is no engine to
 * load in advance.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public static void preInit(Context context) {
    }
}
