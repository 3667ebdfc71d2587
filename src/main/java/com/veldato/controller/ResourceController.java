/*
 * Shuts the app down. totalExit first releases what AppContext holds, then schedules the current
 * process to be killed 100 ms later on a Handler. Each step has its own try, so a failure while
 * releasing still lets the exit go ahead, and every error goes to Logger.
 */
package com.veldato.controller;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import com.veldato.async.AppContext;
import com.veldato.util.Logger;

import java.util.List;

/**
 * <p/>
 * Function: 用户资源控制器，主要用来销毁各种资源
 */
public class ResourceController {

    private static ResourceController instance;

    private final String TAG = "ResourceController";

    private ResourceController() {

    }

    private void releaseResources() {
        AppContext.releaseAll();
    }

    private void exitProcess() {
        // new Handler() binds to the calling thread's Looper, so totalExit must run on a thread
        // that has one, such as the main thread. The 100 ms delay lets work already queued run
        // first.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ActivityManager activityManager = (ActivityManager) AppContext.context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo appProcess : list) {
                }
                // System.exit follows killProcess, and any exception it throws is logged.
                android.os.Process.killProcess(android.os.Process.myPid());
                try {
                    System.exit(0);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        }, 100);
    }

    public static ResourceController getInstance() {
        if (null == instance) {
            instance = new ResourceController();
        }
        return instance;
    }

    /**
     * <p/>
     * Function: 应用退出，彻底杀死进程
     */
    public void totalExit() {
        try {
            releaseResources();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        try {
            exitProcess();
        } catch (Exception error) {
            Logger.error(TAG, "", error);
        }
    }
}
