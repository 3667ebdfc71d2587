/*
 * Stand-in for com.qq.e.ads.splash.SplashADListener of Tencent's ad SDK (GDT): the callbacks of a
 * splash ad. No ad is ever served here; nothing calls these but the app itself.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {

    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
