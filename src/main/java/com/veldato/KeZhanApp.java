/*
 * Sets up the application at process start: onCreate stores the application context in static
 * AppContext fields, then hands the rest of startup to AppContext.postDelay as one Runnable.
 * attachBaseContext installs MultiDex before onCreate runs. The Runnable runs its steps in a fixed
 * order: show flags and AppContext, the Baidu map SDK, JPush from saved preferences, location and
 * channel info, the dev or official environment, then user, city, hot-word, course, security and
 * listener loading, and finally the QbSdk pre-init. AppContext.context must be set before any of
 * this, since the Runnable and the adapters read it.
 */
package com.veldato;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.common.env.DevEnvironment;
import com.veldato.async.AppContext;
import com.veldato.controller.CityListController;
import com.veldato.controller.HotWordsController;
import com.veldato.controller.ListenerController;
import com.veldato.controller.LocationController;
import com.veldato.controller.LoginController;
import com.veldato.http.ProtocolManager;
import com.veldato.jpush.PushSettings;
import com.veldato.pref.JPushPrefs;
import com.veldato.util.Logger;
import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LoanDevType;
import com.bridenia.manager.SecurityCheckManager;
import com.bridenia.manager.ShowFlagManager;
import com.tencent.smtt.sdk.QbSdk;

public class KeZhanApp extends Application {

    private final String TAG = "KeZhanApp";

    private void initDelayTask() {
        Logger.isDebugable();
        // AppGlobals is set up synchronously, before the deferred task is posted, so it is ready
        // as soon as onCreate returns.
        AppGlobals.init(this.getApplicationContext());
        AppGlobals.setDebugModel(false);

        Logger.debug(TAG, "[delayTask]  start");
        AppContext.postDelay(new Runnable() {
            @Override
            public void run() {
                ShowFlagManager.getInstance().loadShowFlag();
                AppContext.init();

                SDKInitializer.initialize(getApplicationContext());

                //JPush.
                JPushInterface.setDebugMode(false);
                JPushPrefs spref = new JPushPrefs();

                boolean openFlag = spref.isOpenFlag();

                // JPush is initialised first; then the saved switch decides whether push is
                // resumed (flag true) or stopped (flag false).
                JPushInterface.init(KeZhanApp.this);
                if (openFlag) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }


                AppContext.jpushId = spref.loadJPushID();
                PushSettings.setNotification(spref.isOpenVoice(), spref.isOpenShock());

                // 加载定位
                LocationController.getInstance().loadInfo();
                // 加载渠道相关信息
                AppContext.loadChannelInfo();
                // Debug builds load the dev environment settings and select DEV2; all other builds
                // select OFFICIAL. The type is stored before user info and network lists load
                // below.
                LoanDevType devType = null;
                // 动态环境配置
                if (Logger.isDebugable()) {
                    Logger.debug(TAG, "MyLog.isDebugable() = " + Logger.isDebugable());
                    DevEnvironment.getInstance().loadDev();
                    devType = LoanDevType.DEV2;
                } else {
                    devType = LoanDevType.OFFICIAL;
                }
                AppGlobals.setDevType(devType);
                LoginController.getInstance().loadUserInfo();
                CityListController.getInstance().loadCurCity();
                HotWordsController.getInstance().loadHotsWords();
                // Starts DevEnvironment in both debug and release builds, not only after loadDev.
                DevEnvironment.getInstance().start();
                ProtocolManager.getInstance().getCatCourseList(true, true);

                SecurityCheckManager.getInstance().loadInfo();

                ListenerController.getInstance().onNotifyDateListener();

                QbSdk.preInit(KeZhanApp.this);

            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // init application
        AppContext.context = this.getApplicationContext();
        // All three static fields point to the same application context, so code that reads any of
        // them gets the same object.
        AppContext.instance = AppContext.appContext = AppContext.context;

        // delay init
        initDelayTask();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here so classes in secondary dex files can load before onCreate
        // and the deferred startup run.
        android.support.multidex.MultiDex.install(base);
    }
}
